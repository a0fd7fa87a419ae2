package com.zaltetia.bike.activity.map;

import android.content.Context;

import cn.wwah.common.Logger;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位服务，单例模式
 */
public class LocationHelper {
	// 定位间隔时间
	public static final int DEFAULT_INTERVAL = 3000;

	/**
	 * One instance per process until destroy. Only the first getInstance call's context is used to
	 * build the client, and later contexts are ignored.
	 */
	private static LocationHelper instance;
	private AMapLocationClient locationClient;

	private LocationHelper(Context context) {
		this.locationClient = new AMapLocationClient(context);
		this.locationClient.setLocationOption(buildOption());
	}

	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					synchronized (LocationHelper.class) {
						instance = new LocationHelper(context);
					}
				}
			}
		}

		return instance;
	}

	private AMapLocationClientOption buildOption() {
		final AMapLocationClientOption option = new AMapLocationClientOption();
		// 设置定位模式为Hight_Accuracy高精度模式
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		// 设置是否需要显示地址信息
		option.setNeedAddress(true);

		// 设置是否gps优先
		option.setGpsFirst(true);

		// 设置发送定位请求的时间间隔
		option.setInterval(DEFAULT_INTERVAL);

		// 设置为连续定位
		option.setOnceLocation(false);

		option.setOnceLocationLatest(false);

		// 设置是否开启wifi扫描
		option.setWifiScan(true);

		// 设置请求超时时间
		option.setHttpTimeOut(30000);

		//设置是否使用传感器
		option.setSensorEnable(false);

		//设置是否开启定位缓存机制
		option.setLocationCacheEnable(true);

		// 设置使用HTTP协议
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

		return option;
	}

	/**
	 * 添加定位接口回调
	 */
	public void addLocationListener(AMapLocationListener listener) {
		// A null listener is ignored.
		if (listener != null) {
			locationClient.setLocationListener(listener);
		}
	}

	/**
	 * 移除定位接口回调
	 */
	public void removeLocationListener(AMapLocationListener listener) {
		if (listener != null) {
			locationClient.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		if (locationClient != null) {
			locationClient.startLocation();
		}

		Logger.log("==========AMap=============", "启动定位");
	}

	public boolean isStarted() {
		return locationClient != null && locationClient.isStarted();
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
		}

		Logger.log("==========AMap=============", "定位停止");
	}

	/**
	 * 销毁定位
	 */
	public void destroy() {
		// After destroy, the next getInstance builds a new instance with its own client.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
		instance = null;
	}
}
