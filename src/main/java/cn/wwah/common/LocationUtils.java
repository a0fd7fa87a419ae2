/*
 * Reports whether the GPS location provider is on. It also returns false when the system gives
 * back no LocationManager.
 */
package cn.wwah.common;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
