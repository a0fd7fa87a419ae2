/*
 * Draws one walking route on an AMap map as a single polyline. The constructor stores the map and
 * converts the start and end LatLonPoints to LatLng, putting them in fields inherited from
 * MapOverlayBase. drawRoute then builds a fresh PolylineOptions from the start point, each step's
 * own points in step order, and the end point. It hands the markers and the finished line to the
 * base class through addMarkers and addPolyline. The line colour, width and marker icon come from
 * base-class getters, and the icon is created once and then reused.
 */
package com.zaltetia.bike.activity.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 用于显示一条步行路线的类
 */
public class WalkRouteOverlay extends MapOverlayBase {
	private WalkPath walkPath;

	private BitmapDescriptor markerIcon = null;

	private PolylineOptions polyline;

	/**
	 * @param context 上下文
	 * @param map 高德地图
	 * @param path 步行线路数据结果类
	 * @param start 起点坐标
	 * @param end 终点坐标
	 */
	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		aMap = map;
		this.walkPath = path;
		startPoint = MapUtils.toLatLng(start);
		endPoint = MapUtils.toLatLng(end);
	}

	/**
	 * 添加步行路线
	 */
	public void drawRoute() {
		// This must run before any point is added. It replaces polyline with an empty
		// PolylineOptions, so a repeated drawRoute starts a new line instead of appending to the
		// old one.
		initPolyline();
		try {
			List<WalkStep> walkPaths = walkPath.getSteps();

			polyline.add(startPoint);//起点
			for (int i = 0; i < walkPaths.size(); i++) {
				WalkStep subPath = walkPaths.get(i);
				// Steps are appended in list order with no extra joining segment. The line runs
				// straight from one step's last point to the next step's first point.
				addStepPolyline(subPath);
			}
			polyline.add(endPoint);
			addMarkers();
			drawPolyline();
		} catch (Throwable e) {
			// If a failure happens before drawPolyline, such as a null path or a null step list,
			// it is only printed and the line is never handed to the map.
			e.printStackTrace();
		}
	}

	/**
	 * 获取上段线路的最后一个点以及下一步线路的起点 连在一起距离设为两点的距离
	 *
	 * @param subPath 子线路
	 * @param nextSubPath 下一步的子线路
	 */
	private void drawBetweenSteps(WalkStep subPath, WalkStep nextSubPath) {
		LatLonPoint lastSubPathPoint = getLastPoint(subPath);
		LatLonPoint firstSubPathPoint = getFirstPoint(nextSubPath);
		if (!lastSubPathPoint.equals(firstSubPathPoint)) {
			drawLine(lastSubPathPoint, firstSubPathPoint);
		}

	}

	// 获取最后一个点
	private LatLonPoint getLastPoint(WalkStep subPath) {
		// Throws if the step's polyline is empty, because size() - 1 is then -1.
		return subPath.getPolyline().get(subPath.getPolyline().size() - 1);
	}

	// 获取第一个点
	private LatLonPoint getFirstPoint(WalkStep subPath) {
		return subPath.getPolyline().get(0);
	}

	private void drawLine(LatLonPoint start, LatLonPoint end) {
		LatLng startLng = MapUtils.toLatLng(start);
		LatLng endLng = MapUtils.toLatLng(end);
		addLine(startLng, endLng);
	}

	private void addLine(LatLng start, LatLng end) {
		polyline.add(start, end);
	}

	private void addStepPolyline(WalkStep subPath) {
		List<LatLonPoint> stepPoints = subPath.getPolyline();
		polyline.addAll(MapUtils.toLatLngList(stepPoints));
	}

	private void addStepMarker(WalkStep walkStep, LatLng position) {
		// The title puts the action and the road on two lines. Anchor 0.5, 0.5 centres the icon on
		// the position, and markerVisible comes from the base class.
		addMarker(new MarkerOptions().position(position).
				title("方向:" + walkStep.getAction() + "\n道路:"
						+ walkStep.getRoad()).snippet(walkStep.getInstruction())
				.visible(markerVisible).anchor(0.5f, 0.5f)
				.icon(markerIcon));
	}

	private void initPolyline() {
		// The icon is created lazily on the first drawRoute and kept for later calls.
		if (markerIcon == null) {
			markerIcon = createMarkerIcon();
		}

		//清除上个起终点信息
		polyline = null;
		polyline = new PolylineOptions();
		polyline.color(getLineColor()).width(getLineWidth());
	}

	private void drawPolyline() {
		addPolyline(polyline);
	}

}
