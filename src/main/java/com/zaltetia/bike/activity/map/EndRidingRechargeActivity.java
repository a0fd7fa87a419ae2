/*
 * Shows the finished ride's minutes and charge from preferences, reports that the order was
 * viewed, and offers sharing. onCreate starts the result request with the stored order number; a
 * success answer blanks the stored charge, order number and minutes. One loading dialog, built in
 * onCreate, is shown by the share callback and dismissed when sharing ends or the screen resumes.
 * Both back paths return to the map, and destroying the screen tears down the Bluetooth connection
 * and stops its service.
 */
package com.zaltetia.bike.activity.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.RewardResultIView;
import com.zaltetia.bike.presenter.RewardResultPresenter;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.service.BleServiceManager;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.widget.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class EndRidingRechargeActivity extends BaseActivity implements RewardResultIView {

    @Bind(R.id.txt_end_time)
    TextView txtEndTime;
    @Bind(R.id.txt_end_charge)
    TextView txtEndCharge;
    private int rideMinutes;
    private float charge;
    private RewardResultPresenter rewardPresenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // This must be created before any share can start, because the share listener and onResume
        // both use it without a null check.
        loadingDialog = LoadingDialog.create(this, 0);
        rideMinutes = BikePrefs.getRideMinutes(this);
        charge = BikePrefs.getCharge(this);
        txtEndTime.setText(rideMinutes + " 分钟");
        txtEndCharge.setText(charge + " 元");
        rewardPresenter = new RewardResultPresenter(this, this);
        // The request carries the order number as stored now; a success answer later blanks it in
        // preferences.
        rewardPresenter.loadRewardResult(BikePrefs.getOrderNo(this));
    }

    @Override
    protected int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_end_riding_recharge;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the share loading dialog whenever the screen returns to the front, such as after
        // visiting a share target.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Both back paths call finish, which normally leads here, so leaving the summary also ends
        // the Bluetooth session and its service.
        BleServiceManager.getInstance().disconnect();
        BleServiceManager.getInstance().release();
        stopService(new Intent(EndRidingRechargeActivity.this, BLEService.class));
    }

    public void backClick(View view) {
        Intent intent = new Intent(this, MapActivity.class);
        // CLEAR_TOP brings back an existing map screen and closes the activities above it in the
        // task, instead of stacking a new map on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void showRewardResult(BaseResponseEntity rewardResultEntity) {
        // Only a "0" code clears the stored ride data. On failure the values are kept and the
        // rider is told the upload failed.
        if ("0".equals(rewardResultEntity.getCode())) {
            BikePrefs.setCharge(this, "");
            BikePrefs.setOrderNo(this, "");
            BikePrefs.setRideMinutes(this, "");
            Logger.logValues("EndRidingRechargeActivity", "=====================订单已查看。");
        } else {
            Logger.logError("EndRidingRechargeActivity", "订单状态更新失败。");
            Toast.makeText(context, "订单完成状态上传失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works with the single loading dialog: it is shown at start and dismissed on each ending,
     * whether result, error or cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            loadingDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(EndRidingRechargeActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            loadingDialog.dismiss();
            Toast.makeText(EndRidingRechargeActivity.this, "分享失败！" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            Toast.makeText(EndRidingRechargeActivity.this, "分享取消！", Toast.LENGTH_LONG).show();
        }
    };

    public void shareClick(View view) {
        UMImage image = new UMImage(this, "http://203.0.113.10/pic/logo.png");
        image.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb("http://203.0.113.10/h5/download/download.html");
        web.setTitle("示例科技");
        web.setThumb(image);
        web.setDescription("欢迎使用示例单车！");
        // Opens the share panel with four targets. Text, image and web page are all attached, and
        // outcomes come back through shareListener.
        new ShareAction(EndRidingRechargeActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA)
                .withText("——来自友盟分享面板")
                .withMedia(image)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share targets that reply through an activity result need this forward, so the share
        // library can complete and call shareListener.
        UMShareAPI.get(EndRidingRechargeActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Like backClick, the system back key goes to the map rather than to the previous screen.
        Intent intent = new Intent(this, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
