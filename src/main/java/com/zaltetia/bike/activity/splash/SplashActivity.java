/*
 * Shows the splash layout full screen, then sends the user onward once a network connection is
 * present. onStart checks connectivity each time the activity becomes visible. With a network it
 * posts jumpRunnable after 100 ms; otherwise it shows a non-cancelable dialog that offers the
 * system settings or exits the app. jumpRunnable, built in onCreate, opens the guide pages on the
 * first launch and MapActivity on every later one, finishing the splash either way.
 */
package com.zaltetia.bike.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.net.NetUtils;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.guide.AndyViewPagerActivity;
import com.zaltetia.bike.activity.map.MapActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Created in onCreate and posted from onStart, so it must exist before onStart runs, which the
     * activity lifecycle ensures.
     */
    private Runnable jumpRunnable;
    private final int splashDelayMs = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true, so the first launch reads true, writes false and goes
                // to the guide, and every later launch goes straight to the map.
                if (PrefsHelper.getInstance(SplashActivity.this).getBoolean("firststart", true)) {
                    PrefsHelper.getInstance(SplashActivity.this).putBoolean("firststart", false);
                    // 引导页
                    Intent i = new Intent(SplashActivity.this,
                            AndyViewPagerActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this,
                            MapActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏通知栏

        return R.layout.activity_splash;
    }

    @Override
    protected void onStart() {
        // Returning from the settings screen runs onStart again, so connectivity is checked anew
        // and the dialog shows again if there is still no network.
        super.onStart();
        // 如果打开了网络
        if (NetUtils.isNetworkAvailable(mContext)) {
            // 发送等待消息
            new Handler().postDelayed(jumpRunnable, splashDelayMs);
        } else {
            // 否则提示打开网络
            new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog)
                    .setMessage("是否开启网络？")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 打开系统设置界面
                            Intent wifiSettingsIntent = new Intent(
                                    Settings.ACTION_SETTINGS);
                            startActivity(wifiSettingsIntent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            appManager.exitApp();
                        }
                    }).setCancelable(false).create().show();
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key does nothing on this screen.
        Logger.log("返回键。。。");

    }
}
