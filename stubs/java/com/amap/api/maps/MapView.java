/*
 * Stand-in for the AMap 3D map SDK's MapView. The real view hosts a native map renderer, which
 * does not run here: this one is a plain view that hands out the map object (AMap) keeping the
 * camera, markers, lines and listeners, and saves and restores the camera with the activity.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private CameraPosition savedCamera;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain land colour stands where the rendered map would be.
        setBackgroundColor(Color.rgb(232, 236, 224));
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null) {
            savedCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4]);
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this, savedCamera);
        }
        return map;
    }

    /** Nothing is rendered here, so there is no drawing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered here, so there is no drawing to pause. */
    public void onPause() {
    }

    public void onDestroy() {
        // Only the location layer is switched off, and the same map object is still handed out by
        // later getMap calls, unlike the SDK, whose onDestroy releases the map.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude,
                    camera.zoom, camera.tilt, camera.bearing});
        }
    }
}
