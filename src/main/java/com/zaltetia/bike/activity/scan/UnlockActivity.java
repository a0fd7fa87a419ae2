/*
 * Shows the unlock-in-progress screen, with an ad image and a sliding progress bar, while it waits
 * for the bike lock to report back. onCreate registers unlockReceiver, starts BLEService when a
 * lock MAC is stored, and after UNLOCK_DELAY_MS broadcasts the unlock action. A success broadcast
 * makes reportUnlockSuccess send an unlock request through UnlockPresenter. The answer arrives in
 * showUnlockResult, which saves the order and always moves on to MapActivity, while a failure
 * broadcast shows a toast and closes the screen. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.zaltetia.bike.activity.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.wwah.basekit.base.activity.BaseActivity;
import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.image.ImageLoader;
import cn.wwah.common.image.DisplayOptions;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;
import com.zaltetia.bike.iview.UnlockIView;
import com.zaltetia.bike.presenter.UnlockPresenter;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.service.MyLocationService;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

public class UnlockActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, UnlockIView {

    /**
     * These are the broadcast actions this screen listens for. Both reach unlockReceiver only from
     * senders holding BROADCAST_PERMISSION, as passed to registerReceiver.
     */
    public static final String ACTION_UPLOAD_UNLOCK = "com.zaltetia.bike.ACTION_UPLOAD_UNLOCK";
    public static final String RIDING_ORDER_NUM_KEY = "riding_order_num";

    public static final String ACTION_UNLOCK_BIKE_FAILED = "com.zaltetia.bike.ACTION_UNLOCK_BIKE_FAILED";
    /** The app's receivers take its broadcasts only from senders holding this signature permission. */
    public static final String BROADCAST_PERMISSION = "com.zaltetia.bike.permission.BROADCAST";

    private UnlockPresenter presenter;

    /**
     * This value is used both as the wait before the unlock broadcast and as the length of one
     * progress sweep.
     */
    public static final int UNLOCK_DELAY_MS = 2500;

    @Bind(R.id.img_progress_content)
    ImageView imgProgressContent;
    @Bind(R.id.img_ad)
    ImageView mImgAd;
    @Bind(R.id.rl_progress_bg)
    RelativeLayout mRlProgress;
    @Bind(R.id.txt_unlock)
    TextView txtUnlock;
    /**
     * Both widths are in pixels and are measured in onGlobalLayout, so they stay 0 until the first
     * layout pass.
     */
    private int bgWidth = 0;
    private int contentWidth = 0;

    private ViewTreeObserver progressObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        ImageLoader.getInstance().load(mImgAd, BikePrefs.getFileUrl(this),new DisplayOptions.Placeholder(R.mipmap.advertisement_default, R.mipmap.advertisement_default));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPLOAD_UNLOCK);

        intentFilter.addAction(ACTION_UNLOCK_BIKE_FAILED);
        // The receiver is registered before BLEService is started below, so results the service
        // broadcasts after that reach this screen.
        registerReceiver(unlockReceiver, intentFilter, BROADCAST_PERMISSION, null);

        setupLayoutListener();

        presenter = new UnlockPresenter(this, this);

        // A stored MAC means a bike has been chosen, so the BLE active flag is reset to false and
        // BLEService is started. With no MAC the user is told to pick another bike and the screen
        // closes after 1000 ms.
        if (!TextUtils.isEmpty(BikePrefs.getMac(this))) {
            BikePrefs.setBleActive(this, false);

            Intent intent = new Intent(UnlockActivity.this, BLEService.class);
            startService(intent);
        } else {
            Toast.makeText(UnlockActivity.this, "开锁失败，请换一辆车！", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                Logger.log("UnlockActivity", "==========MAC地址为空，返回扫描界面。");
                finish();
                }
            }, 1000);
        }
        // This post is made in both branches above, and 2500 ms after onCreate it broadcasts the
        // unlock action with no extras.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            Logger.log("UnlockActivity", "=====================解锁延迟完成，设置开锁标志。");
            sendBroadcast(new Intent("com.zaltetia.bike.ACTION_UNLOCK_BIKE"));
            }
        }, UNLOCK_DELAY_MS);
    }

    /**
     * Routes the two registered actions: upload-unlock starts the server report and unlock-failed
     * shows the failure toast. Any other action is only logged.
     */
    BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("UnlockActivity->UnlockBroadcast", "============================action: " + action);
            if (ACTION_UPLOAD_UNLOCK.equals(action)) {
                reportUnlockSuccess();
            } else if (ACTION_UNLOCK_BIKE_FAILED.equals(action)) {
                showUnlockFailed();
            }
        }
    };

    private void setupLayoutListener() {
        progressObserver = mRlProgress.getViewTreeObserver();
        progressObserver.addOnGlobalLayoutListener(this);
    }

    private void startProgressAnimation() {

        // Slides the content image from just left of the bar to its right edge. For example, with
        // bgWidth 600 and contentWidth 200 it moves from x = -200 to x = 600 over 2500 ms, while y
        // goes from 1 to 0 pixels, and it repeats without end.
        Animation progressAnimation = new TranslateAnimation(-contentWidth, bgWidth, 1.0f, 0f);
        progressAnimation.setDuration(UNLOCK_DELAY_MS);
        progressAnimation.setRepeatCount(Animation.INFINITE);

        imgProgressContent.startAnimation(progressAnimation);
    }

    @Override
    protected int getLayoutId() {
        // On KitKat and above, the status bar is made translucent and tinted with colorPrimary
        // through SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_unlock;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unlockReceiver);
    }

    @Override
    public void showUnlockResult(UnlockResponseEntity responseEntity) {
        // A non-empty order number counts as an unlocked ride: it is saved, the riding flag is set
        // and MyLocationService is started. An empty number only shows a toast, and a null
        // response is only logged.
        if (null != responseEntity) {
            String orderNo = responseEntity.getOrder_no();
            if (!TextUtils.isEmpty(orderNo)) {
                BikePrefs.setOrderNo(this, orderNo);/**  保存订单编号 */
                PrefsHelper.getInstance(this).putBoolean("is_riding_bike", true);/* 保存骑行的标识 */
                startService(new Intent(UnlockActivity.this, MyLocationService.class));
            } else {
                Toast.makeText(UnlockActivity.this, "解锁失败！", Toast.LENGTH_SHORT).show();
            }
        }else {
            Logger.logError("UnlockActivity","数据传送出错，无法开锁。");
        }
        // Every outcome, failure included, ends here by opening MapActivity and closing this
        // screen.
        Intent intent = new Intent(UnlockActivity.this, MapActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onGlobalLayout() {
        // 取得本控件及进度条内容的宽度
        bgWidth = mRlProgress.getWidth();
        contentWidth = imgProgressContent.getWidth();

        Logger.logMessage("bgWidth: " + bgWidth + "; contentWidth: " + contentWidth);

        // This callback fires on each layout pass and refreshes the widths each time. Once
        // startProgressAnimation has run, getAnimation is non-null, so the sweep is started only
        // once.
        if (null == imgProgressContent.getAnimation()) {
            // 调用动画方法
            startProgressAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves this screen open while the unlock is under
        // way.
        Logger.logMessage("back key pressed...");
    }
    /**
     * 上报开锁成功的信息
     */
    private void reportUnlockSuccess() {
        Logger.log("UnlockActivity", "============================sendUnLockSuccess,开锁成功，上报开锁信息。");
        // The request carries the stored bike serial, account number and battery level, together
        // with an order number of "-1" and status 1.
        UnlockRequestEntity unlockRequestEntity = new UnlockRequestEntity();
        unlockRequestEntity.setBike_sn(BikePrefs.getBikeSn(this));
        unlockRequestEntity.setAccount_no(UserPrefs.getAccountNo(this));
        unlockRequestEntity.setOrder_no("-1");
        unlockRequestEntity.setStatus(1);
        unlockRequestEntity.setElectricity(BikePrefs.getElectricity(this));
        /* 上报解锁请求 */
        Location location = MyApp.getInstance().getLocation();
        // The location is sent as "latitude,longitude", e.g. "31.2,121.5", or as "0,0" when MyApp
        // holds no location.
        unlockRequestEntity.setLocation(location != null ? location.getLatitude() + "," + location.getLongitude() : "0,0");
        presenter.unlock(unlockRequestEntity, true);
    }

    private void showUnlockFailed() {
        Toast.makeText(this, "解锁失败，请重新扫码或者输入车牌号！", Toast.LENGTH_SHORT).show();
        // Closing is delayed by 600 ms after the toast is raised.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UnlockActivity.this.finish();
            }
        },600);
    }
}
