/*
 * A QR scanner for reporting a fault rather than unlocking. A CaptureFragment fills the container
 * and reports to analyzeCallback. For a code with the expected URL prefix, the bike number after
 * the last '=' is passed as the "bike_sn" extra to ReportTroubleActivity, and this screen closes.
 * The linear2 button toggles the scanner's light through CodeUtils, tracked in the static flashOn.
 */
package com.zaltetia.bike.activity.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.ReportTroubleActivity;
import com.zaltetia.bike.widget.LoadingDialog;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 使用zxing二维码识别上报车辆故障
 */
public class ReportTroubleScanActivity extends BaseActivity {
    @Bind(R.id.linear1)
    LinearLayout linear1;
    /**
     * Static, so its value carries over between instances of this activity; onCreate does not
     * reset it.
     */
    public static boolean flashOn = false;
    private RxPermissions permissions;
    private LoadingDialog loadingDialog;

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Logger.log("analyzeCallback", "==========================二维码扫描成功。result: " + result);
            // Codes without the expected URL prefix are rejected with a toast, and scanning stays
            // on this screen.
            if (!result.startsWith("http://www.bikeshare.example/app/download.html")) {
                Toast.makeText(ReportTroubleScanActivity.this, "请扫描小鹿单车的二维码！", Toast.LENGTH_SHORT).show();
            } else {
                // 车辆编号位于最后一个“=”之后
                String number = result.contains("=") ? result.substring(result.lastIndexOf("=") + 1) : "";
                // A result with no '=', or ending in '=', gives "" and lands here.
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(ReportTroubleScanActivity.this, "扫码失败！请重试或输入车牌号", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Intent intent = new Intent(ReportTroubleScanActivity.this, ReportTroubleActivity.class);
                    intent.putExtra("bike_sn", number);
                    // If ReportTroubleActivity is already in the task, CLEAR_TOP removes the
                    // activities above it and hands it the new intent, so no second report screen
                    // is stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A LONG toast is shown, and the scanner keeps running.
            Toast.makeText(ReportTroubleScanActivity.this, "无法识别，请手动输入或换一辆车！", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        permissions = new RxPermissions(this);
        // The request is subscribed to with no handler, so the result is ignored and the scanner
        // is set up straight away whatever the user answers.
        permissions.request(Manifest.permission.CAMERA).subscribe();
        initScanner();
        // linear1 is only available after ButterKnife.bind has run, so this line has to come after
        // the bind.
        linear1.setVisibility(View.GONE); // 隐藏该界面输入车牌号按钮，跳转到上报界面
    }

    private void initScanner() {
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace puts the capture fragment in fl_my_container, swapping out any fragment already
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light state is kept only in flashOn; CodeUtils is told the new value and is
                // not asked for the current one.
                if (!flashOn) {
                    CodeUtils.isLightEnable(true);
                    flashOn = true;
                } else {
                    CodeUtils.isLightEnable(false);
                    flashOn = false;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_second;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the view binder's unbind, which sets linear1 to null.
        ButterKnife.unbind(this);
    }
}
