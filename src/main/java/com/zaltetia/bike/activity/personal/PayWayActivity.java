/*
 * Payment-method screen. getLayoutId tints the status bar on KITKAT and later and returns the
 * pay-way layout, and backClick closes the screen.
 */
package com.zaltetia.bike.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;

public class PayWayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // FLAG_TRANSLUCENT_STATUS lets the layout draw under the status bar, and the tint manager
        // fills that area with colorPrimary. Below KITKAT neither happens.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            window.setAttributes(attributes);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_pay_way;
    }

    public void wechatpay(View view) {

    }

    public void alipay(View view) {

    }

    public void backClick(View view) {
        finish();
    }
}
