/*
 * Stand-in for the AMap 3D map SDK's UiSettings: which map controls and gestures are on. The plain
 * map stand-in draws no controls and takes no gestures, so the settings change nothing.
 */
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
