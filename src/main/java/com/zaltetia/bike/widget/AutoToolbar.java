/*
 * Toolbar subclass that only adds the two-argument constructor used when inflating from layout
 * XML.
 */
package com.zaltetia.bike.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class AutoToolbar extends Toolbar {

    public AutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
