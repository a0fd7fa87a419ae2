/*
 * Builds its content in code: a centred row holding a spinner and a text line, padded 16dp on each
 * side. Callers get one from create with a theme and can chain withMessage to replace the default
 * loading text before showing it.
 */
package com.zaltetia.bike.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text that the user can't dismiss.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Converts 16dp to pixels; at density 2.0 (xhdpi) this is 32 px, truncated by the int
        // cast.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Only left padding is applied here, which separates the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setText("加载中...");
        layout.addView(messageView);
        setContentView(layout);
        // Neither the back key nor a touch outside closes it, so the code that shows it must
        // dismiss it.
        setCancelable(false);
    }

    public static LoadingDialog create(Context context, int theme) {
        return new LoadingDialog(context, theme);
    }

    public LoadingDialog withMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
