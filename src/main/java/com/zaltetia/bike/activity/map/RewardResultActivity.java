/*
 * Closing screen of a finished ride that shows either a reward panel or an order-end panel, offers
 * sharing and confirms the order with the server. onCreate picks the panel from the isReward extra
 * and asks RewardResultPresenter to report the saved order number. showRewardResult then clears
 * the stored order data on success, or finishes the screen on failure. Sharing goes through the
 * Umeng ShareAction, with shareListener showing and hiding the single loadingDialog created in
 * onCreate, and onActivityResult forwards results to UMShareAPI so that listener fires. Both back
 * paths return to MapActivity, and onDestroy disconnects and releases the Bluetooth manager and
 * then stops BLEService.
 */
package com.zaltetia.bike.activity.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;

import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.RewardResultIView;
import com.zaltetia.bike.presenter.RewardResultPresenter;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.service.BleServiceManager;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.widget.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 订单完成后打赏页
 */
public class RewardResultActivity extends BaseActivity implements RewardResultIView {

    /**
     * Created once in onCreate and shared by the share callbacks and onResume, so it must exist
     * before any of them run.
     */
    private LoadingDialog loadingDialog;

    @Bind(R.id.rl_reward)
    RelativeLayout rlReward;
    @Bind(R.id.rl_order_end)
    RelativeLayout rlOrderEnd;

    /**
     * Set from the isReward extra. It only decides which of the two panels is visible.
     */
    private boolean isReward;
    private RewardResultPresenter presenter;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.create(this, 0);
        // A missing extra defaults to false, which shows the order-end panel. Exactly one of the
        // two panels is visible either way.
        isReward = getIntent().getBooleanExtra("isReward", false);
        if (isReward) {
            rlOrderEnd.setVisibility(View.GONE);
            rlReward.setVisibility(View.VISIBLE);
        } else {
            rlReward.setVisibility(View.GONE);
            rlOrderEnd.setVisibility(View.VISIBLE);
        }
        presenter = new RewardResultPresenter(this, this);
        // Sends the order number saved in BikePrefs to the server, and the reply comes back in
        // showRewardResult.
        presenter.loadRewardResult(BikePrefs.getOrderNo(this));
    }

    @Override
    protected int getLayoutId() {
        // From KitKat on, the status bar is made translucent and tinted with colorPrimary before
        // the layout id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }

        return R.layout.activity_reward_result;
    }

    /**
     * 分享
     */
    public void showClick(View view) {
        UMImage image = new UMImage(this, "http://www.bikeshare.example/h5/pic/logo.png");
        // The logo image gets the SCALE compression style before it is used both as the shared
        // image and as the web page thumbnail.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb("http://www.bikeshare.example/app/download.html");
        web.setTitle("示例科技");
        web.setThumb(image);
        web.setDescription("欢迎使用示例单车！");
        // The share panel lists four targets. Both the image and the web page are attached, and
        // shareListener receives the outcome.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA
                .SINA).withMedia(image).withMedia(web).setCallback(shareListener).open();
    }

    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog shown here is closed by any of the three outcome callbacks or by
            // onResume.
            loadingDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(RewardResultActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            loadingDialog.dismiss();
            Toast.makeText(RewardResultActivity.this, "分享失败！" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            Toast.makeText(RewardResultActivity.this, "分享取消！", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result to UMShareAPI lets it deliver the share outcome to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed on every resume, so one opened by onStart does not stay up once
        // the screen is back in front.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Destroying this screen ends the Bluetooth session: the manager disconnects before it is
        // released, and then the service is stopped.
        BleServiceManager.getInstance().disconnect();
        BleServiceManager.getInstance().release();

        Intent intentService = new Intent(this, BLEService.class);
        stopService(intentService);
    }

    public void backClick(View view) {
        // CLEAR_TOP brings an existing MapActivity to the front and removes the screens above it,
        // and this screen then finishes.
        Intent intent = new Intent(this, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour so the system back key also returns to the map
        // instead of the previous screen.
        Intent intent = new Intent(this, MapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void showRewardResult(BaseResponseEntity response) {
        // 订单已查看，清除本地订单信息
        if ("0".equals(response.getCode())) {
            // On code "0", the saved order info, order number and order state are all reset to
            // empty strings.
            BikePrefs.saveOrderInfo(this, "");
            BikePrefs.setOrderNo(this, "");
            BikePrefs.setOrderState(this, "");
            Logger.print("EndRidingRechargeActivity", "=====================订单已查看。");
        } else {
            // On any other code the stored order data is kept, a toast is shown and the screen
            // finishes, which also runs the Bluetooth cleanup in onDestroy.
            Logger.d("EndRidingRechargeActivity", "订单状态更新失败。");
            Toast.makeText(context, "订单完成状态上传失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
