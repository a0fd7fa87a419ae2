/*
 * Help menu screen whose click handlers each open WebActivity with a different INTENT_BIZ_CODE
 * extra and do nothing else; setBackClick closes the screen. getLayoutId tints the status bar on
 * KITKAT and later before returning the help layout, and no views are bound in code.
 */
package com.zaltetia.bike.activity.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.webView.WebActivity;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Translucent status bar with SystemBarTintManager painting colorPrimary behind it; before
        // KITKAT only the layout id is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            window.setAttributes(attributes);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_help;
    }

    public void setBackClick(View view) {
        finish();
    }

    public void registerClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // The handlers differ only in this int, the single extra WebActivity receives. Adding an
        // entry means adding a new handler with its own code.
        intent.putExtra("INTENT_BIZ_CODE", 90011);
        startActivity(intent);
    }

    public void complainClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90012);
        startActivity(intent);
    }

    public void noUserBikeClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90013);
        startActivity(intent);
    }

    public void backBalanceClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90014);
        startActivity(intent);
    }

    public void othersClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90015);
        startActivity(intent);
    }

    public void userProtocolClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // The three protocol and declaration entries use the lower codes 90009, 90008 and 90007,
        // while the entries above use 90011 to 90015.
        intent.putExtra("INTENT_BIZ_CODE", 90009);
        startActivity(intent);
    }

    public void rechargeProtocolClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90008);
        startActivity(intent);
    }

    public void payDeclareClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("INTENT_BIZ_CODE", 90007);
        startActivity(intent);
    }
}
