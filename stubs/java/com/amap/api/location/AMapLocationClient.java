/*
 * Stand-in for the AMap location SDK's AMapLocationClient. The real client locates through the
 * device and a remote service; this one listens to Android's LocationManager (GPS and network
 * providers; under Robolectric the host sets fixes through ShadowLocationManager.simulateLocation)
 * and hands each fix to its listeners as an AMapLocation, on the main thread. Starting (again)
 * also reports the device's latest known fix at once, as the SDK locates right away on start.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes pass straight from each provider with no interval pacing, accuracy filtering, address
 * lookup or error codes, where the real client paces fixes by the option's interval, two seconds
 * by default.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private final List<LocationListener> providerListeners = new ArrayList<>();

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The client always locates continuously, as the app's option asks. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (providerListeners.isEmpty()) {
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider)) {
                    ProviderListener listener = new ProviderListener();
                    try {
                        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                        providerListeners.add(listener);
                    } catch (SecurityException e) {
                        // No location permission: like the SDK, the client reports no fix.
                    }
                }
            }
        }
        // Each start re-reports a cached fix, which may be old, where the real client takes a
        // fresh fix.
        final Location latest = latestKnownFix();
        if (latest != null && isStarted()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(latest);
                }
            });
        }
    }

    public boolean isStarted() {
        return !providerListeners.isEmpty();
    }

    public void stopLocation() {
        for (LocationListener listener : providerListeners) {
            locationManager.removeUpdates(listener);
        }
        providerListeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private Location latestKnownFix() {
        Location latest = null;
        for (String provider : PROVIDERS) {
            try {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (latest == null || fix.getTime() > latest.getTime())) {
                    latest = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or no such provider on this device.
            }
        }
        return latest;
    }

    private void deliver(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }

    private class ProviderListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
