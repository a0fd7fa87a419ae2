/*
 * A screen where the user types a bike number by hand to unlock it, instead of scanning. imgCheck
 * checks the stored account and the entered number, saves the number and sends it to the
 * presenter. The presenter then calls back into showLoading, dismissLoading and showScanActivity
 * through the ScanActivityIView interface. If the reply gives status 0 or 1, the bike's lock
 * details are saved to BikePrefs and UnlockActivity is opened. lightClick drives the torch by
 * holding the camera open, and onDestroy releases it.
 */
package com.zaltetia.bike.activity.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;
import com.zaltetia.bike.iview.ScanActivityIView;
import com.zaltetia.bike.presenter.ScanActivityPersenter;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;
import com.zaltetia.bike.widget.LoadingDialog;

/**
 * 手动输入单车编号解锁界面
 */
public class ByNoUnlockActivity extends BaseActivity implements ScanActivityIView {
    @Bind(R.id.edt_number)
    EditText edtNumber;
    @Bind(R.id.rl_ligth)
    RelativeLayout rlLigth;
    @Bind(R.id.activity_by_no_unlock)
    RelativeLayout activityByNoUnlock;
    private LoadingDialog loadingDialog;
    private ScanActivityPersenter presenter;
    private String userToken;
    /**
     * camera and cameraParams are only valid while flashOn is true. The on-branch of lightClick
     * sets all three together, and the off-branch and onDestroy release the camera and clear the
     * flag.
     */
    private Camera camera = null;
    private Camera.Parameters cameraParams = null;
    private boolean flashOn = false;
    private RxPermissions permissions;
    private String bikeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        permissions = new RxPermissions(this);
        // Input is capped at 12 characters, so a longer pasted number is cut.
        edtNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        presenter = new ScanActivityPersenter(this, this);
        // The account is read once at creation. If it was empty then, userToken stays null and
        // every imgCheck call shows the failure toast until the screen is recreated.
        if (!TextUtils.isEmpty(UserPrefs.getAccountNo(this))) {
            userToken = UserPrefs.getAccountNo(this);
        }
    }

    @Override
    protected int getLayoutId() {
        // A side effect of supplying the layout: on API 19 and up, the status bar is made
        // translucent and then tinted with the primary colour, so the bar keeps the app colour
        // while content can sit beneath it.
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
        return R.layout.activity_by_no_unlock;
    }

    /**
     * Toggles the torch by opening the camera directly. While the torch is on, the camera stays
     * open, and it is released when the torch is turned off or the screen is destroyed. flashOn is
     * the only record of which state applies.
     */
    public void lightClick(View v) {
        if (!flashOn) {
            camera = Camera.open();
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            flashOn = true;
        } else {
            // Reuses the camera opened by the earlier "on" click; the off-branch only runs after
            // that click has set flashOn.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            flashOn = false;
        }
    }

    public void imgCheck(View v) {
        // Asks for the soft keyboard to be hidden once the check button is pressed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String number = edtNumber.getText().toString().trim();
        // The account check comes first: with no account, the failure toast is shown even when a
        // number was entered. Whitespace is trimmed, so a number of only spaces counts as empty.
        if (TextUtils.isEmpty(userToken)) {
            Toast.makeText(ByNoUnlockActivity.this, "开锁失败！", Toast.LENGTH_SHORT).show();
        }else if (!TextUtils.isEmpty(number)) {
            showLoading();
            bikeNumber = number;
            // The number is saved before the server replies, so BikePrefs holds it even if the
            // lookup then fails.
            BikePrefs.setBikeSn(this, bikeNumber);
            presenter.scanActivity(bikeNumber, userToken);
        } else {
            Toast.makeText(ByNoUnlockActivity.this, "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();
        }
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only frees the camera when the torch is still on; otherwise lightClick has already
        // released it.
        if (flashOn) {
            camera.release();
            flashOn = false;
        }
    }

    @Override
    public void showScanActivity(ScanActivityResponseEntity entity) {
        // Status 0 or 1 saves MAC, key, password, bike type and file URL, then opens
        // UnlockActivity. Status 2 means the bike is unusable, any other status is a lookup
        // failure, and a null entity is treated as a wrong number. Unlike the scan screen, this
        // activity stays open in every case so the user can retry.
        if (entity != null) {
            Integer status = entity.getStatus();
            if (status == 0 || status == 1) {
                BikePrefs.setMac(this, entity.getMac());
                BikePrefs.saveKey(this, entity.getKey());
                BikePrefs.savePass(this, entity.getPass());
                BikePrefs.saveBikeType(this, entity.getBike_type());
                BikePrefs.saveFileUrl(this, entity.getFile_url());
                startActivity(new Intent(this, UnlockActivity.class));
            } else if (status == 2) {
                Toast.makeText(this, "车辆异常！请换辆单车使用！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "获取单车信息失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "您输入的单车编号有误，请重新输入！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is created on each call and replaces the reference. dismissLoading can
        // therefore only close the latest one.
        loadingDialog = LoadingDialog.create(this, 0);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
