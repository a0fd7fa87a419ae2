/*
 * Stand-in for the AMap 3D map SDK's TraceOverlay: puts a corrected trace on the map as one
 * polyline. The SDK also displays the trace's status, distance and waiting time; the plain map
 * displays nothing, so those are not kept.
 */
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    public static final int TRACE_STATUS_PROCESSING = 1;
    public static final int TRACE_STATUS_FINISH = 2;
    public static final int TRACE_STATUS_FAILURE = 3;

    private static final int CAMERA_PADDING = 20;

    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    /** Appends the points to the drawn trace. */
    public void add(List<LatLng> segment) {
        points.addAll(segment);
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points));
        } else {
            polyline.setPoints(points);
        }
    }

    /** Moves the camera so that all the points show. */
    public void setProperCamera(List<LatLng> points) {
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), CAMERA_PADDING));
    }

    public void setTraceStatus(int traceStatus) {
    }

    public void setDistance(int distance) {
    }

    public void setWaitTime(int waitTime) {
    }
}
