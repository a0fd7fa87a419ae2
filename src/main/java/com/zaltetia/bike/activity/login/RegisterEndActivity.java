/*
 * Shows the final registration screen, with a tinted status bar on Android 4.4 and later.
 * Confirming opens MapActivity and closes this screen, while the back button only closes it.
 */
package com.zaltetia.bike.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;

public class RegisterEndActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        //判断Android系统是否为4.4及以上，并用沉浸式状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //设置Tint颜色
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_register_end;
    }


    public void backClick(View view) {
        finish();
    }

    /**
     * 确认
     * @param view
     */
    public void confirmClick(View view){
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }
}
