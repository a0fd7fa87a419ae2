/*
 * Stand-in for the AMap 3D map SDK's map object. The real one drives a native renderer; this one
 * keeps the camera, markers, polylines and listeners of a plain map and calls the listeners as the
 * real map does. Its my-location layer takes fixes from Android's LocationManager (through the
 * location client stand-in) and reports each one through OnMyLocationChangeListener.
 * clickMarker lets a test act as the user tapping a marker.
 */
package com.amap.api.maps;

import android.location.Location;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Each camera move takes effect at once and fires onCameraChange then onCameraChangeFinish exactly
 * once, where the real map calls onCameraChange repeatedly while an animated move runs; markers
 * and lines are only kept in lists, so nothing is drawn or hit-tested.
 */
public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition;
    private int lastId;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private AMapLocationClient locationClient;

    AMap(MapView mapView, CameraPosition camera) {
        this.mapView = mapView;
        // The SDK's own starting view when none was saved.
        this.cameraPosition = camera != null ? camera : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width == 0 || height == 0) {
            // Not laid out yet: the map will fill the screen.
            DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        CameraPosition next = update.apply(cameraPosition, width, height);
        cameraPosition = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    /** Nothing is drawn, so the animation has no frames: the camera arrives at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Nothing taps the plain map, so the listener is never called. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (++lastId), options, markers);
        markers.add(marker);
        return marker;
    }

    /** The app always passes moveToCenter false, so the camera is left where it is. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes all markers and lines (the location dot is not drawn, so keepMyLocation changes nothing). */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        polylines.clear();
    }

    /** The markers on the map (nothing clips the plain map, so all of them). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The style's type and interval are ignored, so fixes arrive as the device gives them and the
     * camera never follows the location, where the real layer's default type recentres the map on
     * each fix.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        // The dot is not drawn, so only the relocating matters: a new style makes the layer locate again.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationClient == null) {
            locationClient = new AMapLocationClient(mapView.getContext());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(location);
                    }
                }
            });
            locationClient.startLocation();
        } else if (!enabled && locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /** Acts as the user tapping the marker; returns what the click listener returned. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
