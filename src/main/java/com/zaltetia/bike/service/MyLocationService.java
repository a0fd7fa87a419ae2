/*
 * Records a ride's track in the background while the riding flag in preferences is set.
 * onStartCommand registers this service as a listener on the shared LocationHelper, starts
 * location and arms a repeating 10 s wakeup alarm whose broadcast restarts location.
 * onLocationChanged saves the first fix as the start point, then only fixes more than 5 m from the
 * last saved one, counting saves under PATH_POINT_SUM_KEY. onDestroy clears the flag, cancels the
 * alarm, saves the latest fix and starts UploadService; BLEService stops this service at the end
 * of a ride.
 */
package com.zaltetia.bike.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import cn.wwah.common.Logger;
import cn.wwah.common.PrefsHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.activity.map.LocationHelper;
import com.zaltetia.bike.entity.PathPointEntity;
import com.zaltetia.bike.model.PathPointModel;
import com.zaltetia.bike.util.BikePrefs;

/**
 * ================================
 * 描述：骑行位置后台服务。
 * 开始定位服务，接收定位结果，存储骑行轨迹。上锁后停止
 * ================================
 */
public class MyLocationService extends Service implements AMapLocationListener {
    /**
     * Preference flag shared with BLEService; it gates recording here and is cleared in onDestroy.
     */
    public static final String RIDING_KEY = "is_riding_bike";
    /**
     * Running count of saved points, raised on each save here and reset to 0 by UploadService
     * after the track uploads.
     */
    public static final String PATH_POINT_SUM_KEY = "path_point_sum";
    public static final String ACTION_START_LOCATION_CYCLICAL = "com.zaltetia.bike.ACTION_START_LOCATION_CYCLICAL";
    public static final int LOCATION_INTERVAL_SECONDS = 10;
    public static final int MIN_DISTANCE_METERS = 5;

    /**
     * Last saved point, not last fix; distances are measured from it.
     */
    private LatLng lastPoint;
    /**
     * Latest accepted fix, kept for the final save in onDestroy.
     */
    private LatLng currentLatLng;
    private String orderNo;
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;

    private PathPointEntity pathPoint;
    private PathPointModel pathPointStore;

    public MyLocationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logText("");
        pathPointStore = new PathPointModel(this);
        // Read once at creation, so every point saved during this service's life carries the same
        // order number.
        orderNo = BikePrefs.getOrderNo(this);

        //构建点的PendingIntent
        Intent intent = new Intent();
        intent.setAction(ACTION_START_LOCATION_CYCLICAL);
        // Request code 0 and no flags; onDestroy cancels the alarm with this same stored
        // PendingIntent.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // 初始化AlarmManager
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        IntentFilter alarmSenderIntentFilter = new IntentFilter();
        alarmSenderIntentFilter.addAction(ACTION_START_LOCATION_CYCLICAL);
        // Registered at runtime so the alarm's broadcast reaches this instance; onDestroy
        // unregisters it.
        registerReceiver(alarmReceiver, alarmSenderIntentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logText("");

        // Without the riding flag nothing is started and the service stops, and its onDestroy then
        // skips the save and upload.
        if (PrefsHelper.getInstance(this).getBoolean(RIDING_KEY, false)) {
            LocationHelper.getInstance(this).addLocationListener(this);
            LocationHelper.getInstance(this).startLocation();
            Logger.log("");

            //设置定位点的定时器
            if (alarmManager != null) {
                // First trigger at now plus 10 000 ms, then every 10 000 ms; the elapsed-realtime
                // wakeup type also fires while the device sleeps.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + LOCATION_INTERVAL_SECONDS * 1000,
                        LOCATION_INTERVAL_SECONDS * 1000, alarmIntent);
            }

        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logText("");

        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }


        // Detaches only when LocationHelper reports it is started.
        if (LocationHelper.getInstance(this).isStarted()) {
            LocationHelper.getInstance(this).removeLocationListener(this);
            LocationHelper.getInstance(this).stopLocation();
            Logger.log("");
        }
        lastPoint = null;

        // The flag is cleared first, so the alarm cancel, final save and upload happen once even
        // if onDestroy runs again.
        if (PrefsHelper.getInstance(this).getBoolean(RIDING_KEY, false)) {
            PrefsHelper.getInstance(this).putBoolean(RIDING_KEY, false);

            //取消定点的定时器
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
            }

            //最后一个点存库。防止丢失
            if (currentLatLng != null) {
                pathPoint = new PathPointEntity();
                pathPoint.setOrderNo(orderNo);
                pathPoint.setRecordTime(System.currentTimeMillis());
                pathPoint.setPosition(currentLatLng.latitude + "," + currentLatLng.longitude);
                pathPointStore.savePathPoint(pathPoint);
                // Adds one to the stored count, e.g. 7 saved points become 8.
                PrefsHelper.getInstance(this).putInt(PATH_POINT_SUM_KEY, PrefsHelper.getInstance(this).getInt(PATH_POINT_SUM_KEY, 0) + 1);
            }

            //上传骑行信息
            startService(new Intent(this, UploadService.class));

            Logger.logText("");
            stopSelf();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        Logger.logText("==================AMap location changed..." + "Lat: " + lat + ", Lng: " + lon);
        if (PrefsHelper.getInstance(this).getBoolean(RIDING_KEY, false)) {
            // A fix with either coordinate exactly 0 is skipped and does not move currentLatLng.
            if (lat != 0 && lon != 0) {
                currentLatLng = new LatLng(lat, lon);
                if (lastPoint == null) {
                    lastPoint = currentLatLng;

                    pathPoint = new PathPointEntity();
                    pathPoint.setOrderNo(orderNo);
                    pathPoint.setRecordTime(System.currentTimeMillis());
                    pathPoint.setPosition(currentLatLng.latitude + "," + currentLatLng.longitude);
                    pathPointStore.savePathPoint(pathPoint);
                    PrefsHelper.getInstance(this).putInt(PATH_POINT_SUM_KEY, PrefsHelper.getInstance(this).getInt(PATH_POINT_SUM_KEY, 0) + 1);

                    BikePrefs.setHasPathPoint(this, true);
                    Logger.logText("添加起点。。。");
                }

                // On the first fix lastPoint was just set to the same point, so the distance is 0
                // and the start point is not saved twice.
                float distance = AMapUtils.calculateLineDistance(currentLatLng, lastPoint);

                // Strictly greater, so a fix exactly 5 m away is not saved; since lastPoint moves
                // only on save, drift adds up, e.g. fixes 3 m apart give a skip, then a save at 6
                // m.
                if (distance > MIN_DISTANCE_METERS) {  //距离大于5米，存库
                    pathPoint = new PathPointEntity();
                    pathPoint.setOrderNo(orderNo);
                    pathPoint.setRecordTime(System.currentTimeMillis());
                    pathPoint.setPosition(currentLatLng.latitude + "," + currentLatLng.longitude);
                    pathPointStore.savePathPoint(pathPoint);

                    lastPoint = currentLatLng;
                    PrefsHelper.getInstance(this).putInt(PATH_POINT_SUM_KEY, PrefsHelper.getInstance(this).getInt(PATH_POINT_SUM_KEY, 0) + 1);
                    Logger.logText("");
                }
            }
        }

        // Stored on every fix, riding or not; UploadService reads it as the lock location.
        MyApp.getInstance().setLocation(location);
    }

    /**
     * 用于接收action
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("MyLocationService->AlarmReceiver", "===================action: " + intent.getAction());
            // Each alarm restarts location, so fixes keep arriving about every 10 s.
            if (intent.getAction().equals(ACTION_START_LOCATION_CYCLICAL)) {
                LocationHelper.getInstance(MyLocationService.this).startLocation();
            }
        }
    };
}
