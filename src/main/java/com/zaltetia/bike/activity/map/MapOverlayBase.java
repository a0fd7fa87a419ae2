/*
 * Base for route overlays on an AMap. Subclasses set aMap, startPoint and endPoint, then add
 * markers and polylines through addMarker and addPolyline, which record what they put on the map.
 * removeFromMap takes exactly those items off again. zoomToRoute fits the camera to the start, the
 * end and every recorded line point.
 */
package com.zaltetia.bike.activity.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zaltetia.bike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层基类: 起终点标记、路线和视野缩放
 */
public class MapOverlayBase {
    protected Context mContext;
    protected AMap aMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected boolean markerVisible = true;
    /**
     * Only items this overlay added are tracked, so removing it leaves other map content alone.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<LatLng> linePoints = new ArrayList<>();

    public MapOverlayBase(Context context) {
        mContext = context;
    }

    /** 添加起点和终点标记 */
    protected void addMarkers() {
        // aMap, startPoint and endPoint must be set before this call. The start and end icons come
        // from the app's mipmap resources.
        addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start)));
        addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    protected void addMarker(MarkerOptions options) {
        markers.add(aMap.addMarker(options));
    }

    protected void addPolyline(PolylineOptions options) {
        polylines.add(aMap.addPolyline(options));
        // The points are recorded here so that zoomToRoute can include them in the bounds later.
        linePoints.addAll(options.getPoints());
    }

    /**
     * Icon, colour and width defaults that subclasses may override.
     */
    protected BitmapDescriptor createMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.gps_point);
    }

    protected int getLineColor() {
        return Color.parseColor("#537EDC");
    }

    protected float getLineWidth() {
        return 18f;
    }

    /** 移除本图层添加的标记和路线 */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Clearing after removal makes a second call do nothing. zoomToRoute is then left with
        // only the start and end points.
        markers.clear();
        polylines.clear();
        linePoints.clear();
    }

    /** 移动镜头使整条路线可见 */
    public void zoomToRoute() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : linePoints) {
            builder.include(point);
        }
        // The 100 is padding in pixels around the bounds, which keeps the end markers away from
        // the screen edge.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
