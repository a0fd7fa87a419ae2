/*
 * Sends the end-of-ride report once MyLocationService has stopped. onStartCommand builds a
 * lock-status request from preferences and the last stored location and passes it to
 * UnlockPresenter; when path points were recorded it also asks PathPointPresenter to upload them
 * for the current order. The presenters answer through the view callbacks below, each setting one
 * of two flags, and the service stops itself only once both are set, whichever answers last.
 */
package com.zaltetia.bike.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;

import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;
import com.zaltetia.bike.iview.PathPointIView;
import com.zaltetia.bike.iview.UnlockIView;
import com.zaltetia.bike.presenter.PathPointPresenter;
import com.zaltetia.bike.presenter.UnlockPresenter;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

/**
 * ================================
 * 描述：骑行结束后，上传骑行信息（锁状态成功）和骑行轨迹。
 * ================================
 */
public class UploadService extends Service implements PathPointIView, UnlockIView {
    private UnlockPresenter unlockPresenter;
    private PathPointPresenter pathPointPresenter;
    /**
     * Set once the lock-status response arrives; together with pathPointUploaded it decides when
     * the service stops.
     */
    private boolean unlockUploaded = false;
    /**
     * Set on track success or error, or at start when there is nothing to upload.
     */
    private boolean pathPointUploaded = false;

    public UploadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both presenters take this service as their view, so their results come back through the
        // callbacks below.
        unlockPresenter = new UnlockPresenter(this, this);
        pathPointPresenter = new PathPointPresenter(this, this);
        Logger.log("========================Upload service", "--------onCreate.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("========================Upload service", "-----------on start command. 准备上传上锁信息，上传轨迹点。");

        //骑行结束。上传上锁信息
        UnlockRequestEntity unlockRequestEntity = new UnlockRequestEntity();
        unlockRequestEntity.setBike_sn(BikePrefs.getBikeSn(this));
        unlockRequestEntity.setAccount_no(UserPrefs.getAccountNo(this));
        unlockRequestEntity.setElectricity(BikePrefs.getElectricity(this));
        unlockRequestEntity.setOrder_no(BikePrefs.getOrderNo(this));
        unlockRequestEntity.setStatus(0);

        // Uses the location MyLocationService stored on its last fix; with none, the request
        // carries "0,0".
        Location currentLocation = MyApp.getInstance().getLocation();
        if (currentLocation != null) {
            unlockRequestEntity.setLocation(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        } else {
            unlockRequestEntity.setLocation("0,0");
        }

        unlockPresenter.unlock(unlockRequestEntity, false);


        //骑行结束。上传轨迹信息
        if (BikePrefs.hasPathPoint(this)) {
            pathPointPresenter.uploadPathPoint(BikePrefs.getOrderNo(this));
        } else {
            // With no points flagged the track side counts as done at once, so the lock response
            // alone stops the service.
            pathPointUploaded = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("============Upload service", "---------onDestroy");
    }

    /**
     * 上锁成功后的回调
     */
    @Override
    public void showUnlockResult(UnlockResponseEntity unlockResponseEntity) {
        // A null response skips storing duration and charge but still broadcasts and marks the
        // lock upload done.
        if (unlockResponseEntity != null) {
            Integer minutes = unlockResponseEntity.getDuration();
            float money = (float) unlockResponseEntity.getCharge();
            BikePrefs.setRideMinutes(this, minutes);
            BikePrefs.setCharge(this, money);
        }

        Logger.log("==============Upload service", "---------upload lock status success. Send stop riding broadcast. Stop self.");

        //上锁成功，通知骑行结束
        Intent stopRidingIntent = new Intent("com.zaltetia.bike.ACTION_STOP_RIDING");
        // ACTION_STOP_RIDING goes out on every lock response, before the track result is known.
        sendBroadcast(stopRidingIntent);

        unlockUploaded = true;

        // Stops only if the track side has already finished; otherwise the later track callback
        // stops it.
        if (pathPointUploaded) {
            stopSelf();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.logTagged("========================Upload service", "msg; " + e.getMessage());
        // The track upload failed: its points stay stored, and the service stops once the lock
        // upload has been answered too.
        pathPointUploaded = true;
        if (unlockUploaded) {
            stopSelf();
        }
    }

    /**
     * 上传轨迹点成功后的回调
     */
    @Override
    public void onPathPointsLoaded() {
        Logger.log("========================Upload service", "---------upload path point success. Stop self.");

        pathPointUploaded = true;

        //清除轨迹点标记、路径点数量清零
        BikePrefs.setHasPathPoint(this, false);
        PrefsHelper.getInstance(this).putInt(MyLocationService.PATH_POINT_SUM_KEY, 0);

        if (unlockUploaded) {
            stopSelf();
        }
    }
}
