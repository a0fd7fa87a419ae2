// Stand-in for AutoLayout's com.zhy.autolayout.AutoRelativeLayout (not served here): a plain
// RelativeLayout; the app uses it only as a clickable container.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    /**
     * No size is scaled to the screen here, as AutoLayout's real AutoRelativeLayout does for its
     * children.
     */
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
