/*
 * Stand-in for the AMap location SDK's AMapLocation: a fix handed to AMapLocationListener. Here
 * every fix comes from the device's LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Carries only the copied Location's data, with no address or error code as the real fix has.
 */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
