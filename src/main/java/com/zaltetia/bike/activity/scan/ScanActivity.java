/*
 * The main scan-to-unlock screen. On creation it starts a QR CaptureFragment and asks for camera,
 * storage, Bluetooth and location permissions. Once all are granted, it makes sure Bluetooth is
 * on, prompting the system to enable it, and closes the screen if the user refuses. A scanned code
 * with the expected URL prefix supplies the bike number after its last '='. That number and the
 * stored account go to the presenter, which answers through showScanActivity: status 0 or 1 saves
 * the lock details and opens UnlockActivity, and any other outcome shows a toast and closes after
 * 600 ms. Leaving by back disconnects and closes the shared BleServiceManager.
 */
package com.zaltetia.bike.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zaltetia.bike.R;
import com.zaltetia.bike.iview.ScanActivityIView;
import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;
import com.zaltetia.bike.presenter.ScanActivityPersenter;
import com.zaltetia.bike.service.BleServiceManager;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 开锁界面--扫描开锁界面
 */
public class ScanActivity extends BaseActivity implements ScanActivityIView {

    private ScanActivityPersenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Static, so the light state is shared by all instances and is not reset when a new scan
     * screen is created.
     */
    public static boolean flashOn = false;
    /**
     * Request code for the system enable-Bluetooth prompt; matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1313;
    private RxPermissions permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
        presenter = new ScanActivityPersenter(this, this);
        // The scanner is set up before permissions are answered, so the fragment is created even
        // while the dialogs are still pending.
        initScanner(); // 初始化扫描控件
        requestPermissions();
    }

    private void requestPermissions() {
        // With several permissions, request emits one Boolean that is true only if every one of
        // them is granted. A single refusal leads to the settings dialog.
        permissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                onPermissionResult(granted);
            }

            public void onPermissionResult(Boolean b) {
                if (b) {
                    checkBluetooth();
                } else {
                    showPermissionDenied();
                }
            }
        });
    }

    private void showPermissionDenied() {
        // The dialog cannot be cancelled by back or by touching outside, so the user has to choose
        // either Settings or Cancel. Cancel only closes the dialog and leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_MyAlertDialog)
                .setMessage("需要打开权限才能正常使用，是否到设置中打开？")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" Uri with this app's package name opens this app's own
                        // details page in system settings.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false);
        builder.create().show();
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Logger.log("analyzeCallback", "==========================二维码扫描成功。result: " + result);
            // Codes without the expected prefix only show a toast; scanning continues and nothing
            // is saved.
            if (!result.startsWith("http://www.bikeshare.example/app/download.html")) {
                Toast.makeText(ScanActivity.this, "无法识别！", Toast.LENGTH_SHORT).show();
            } else {
                // 车辆编号位于最后一个“=”之后. With no '=' there is no number.
                String bikeNumber = result.contains("=") ? result.substring(result.lastIndexOf("=") + 1) : "";
                // The number is saved before it is validated, so an empty string is stored when
                // the code has no '=' or ends with one.
                BikePrefs.setBikeSn(ScanActivity.this, bikeNumber);
                // The account is read at each scan, not cached, so a login made after this screen
                // opened is picked up.
                String userToken = UserPrefs.getAccountNo(ScanActivity.this);
                // Both values must be non-empty before the request is sent. For example, a scan of
                // prefix + "?sn=A1B2" with a stored account sends "A1B2".
                if (!TextUtils.isEmpty(bikeNumber) && !TextUtils.isEmpty(userToken)) {
                    showLoading();
                    presenter.scanActivity(bikeNumber, userToken);
                } else {
                    Toast.makeText(ScanActivity.this, "扫码失败！请重试或输入车牌号", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(ScanActivity.this, "无法识别，请手动输入或换一辆车！", Toast.LENGTH_LONG).show();
        }
    };

    private void initScanner() {
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Any result other than RESULT_OK from the Bluetooth prompt, including backing out
                // of it, closes the scanner, since unlocking needs Bluetooth.
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    public void backClick(View v) {
        // Disconnects and then closes the shared BLE connection before leaving. onBackPressed does
        // the same in the same order.
        BleServiceManager.getInstance().disconnect();
        BleServiceManager.getInstance().close();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BleServiceManager.getInstance().disconnect();
        BleServiceManager.getInstance().close();
    }

    public void inputNumberClick(View v) {
        // 跳转到手动输入车牌号界面
        startActivity(new Intent(ScanActivity.this, ByNoUnlockActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showScanActivity(ScanActivityResponseEntity entity) {
        if (entity != null) {
            // Status 0 or 1 saves MAC, key, password, bike type and file URL, then opens
            // UnlockActivity while this screen stays in the stack. Status 2, any other status, or
            // a null entity shows a toast and closes the screen after a delay.
            Integer status = entity.getStatus();
            if (status == 0 || status == 1) {
                BikePrefs.setMac(this, entity.getMac());
                BikePrefs.saveKey(this, entity.getKey());
                BikePrefs.savePass(this, entity.getPass());
                BikePrefs.saveBikeType(this, entity.getBike_type());
                BikePrefs.saveFileUrl(this, entity.getFile_url());
                startActivity(new Intent(this, UnlockActivity.class));
            } else if (status == 2) {
                Toast.makeText(this, "车辆异常！请换一辆单车使用！", Toast.LENGTH_SHORT).show();
                finishWithDelay();
            } else {
                Toast.makeText(this, "获取单车信息失败！", Toast.LENGTH_SHORT).show();
                finishWithDelay();
            }
        } else {
            Toast.makeText(this, "获取单车信息失败！", Toast.LENGTH_SHORT).show();
            finishWithDelay();
        }
    }

    public void finishWithDelay() {
        // The Handler posts to the looper of the thread that creates it, and runs finish 600 ms
        // later. The toast is shown first and stays visible after the activity is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 600);
    }

    private void enableBluetooth() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The answer comes back to onActivityResult under REQUEST_ENABLE_BT.
        startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    @Override
    public void showLoading() {
        // A new dialog is created on each scan and replaces the reference, so dismissLoading only
        // closes the latest one.
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void checkBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, so only a toast is shown. If Bluetooth
        // is present but off, the system prompt is shown. If it is already on, nothing is done.
        if (bluetoothAdapter == null) {
            Toast.makeText(context, "蓝牙不可用！", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {
            enableBluetooth();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
