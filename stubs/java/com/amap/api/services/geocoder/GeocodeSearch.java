/*
 * Stand-in for the AMap search SDK's GeocodeSearch. The real one asks a remote service; this one
 * answers a reverse-geocode query with the nearest place of the stand-in's place list
 * (amap/places.csv), posted to the main thread with the SDK's success code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {
    /** Coordinates in the map's own system. */
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The place lookup, including the first read of amap/places.csv, runs here on the calling
        // thread and only the callback is posted, whereas the SDK runs the query off the calling
        // thread.
        PlaceList.Place place = PlaceList.nearest(query.getPoint());
        final RegeocodeResult result = new RegeocodeResult(place == null ? null
                : new RegeocodeAddress(place.city + place.district + place.address + place.name, place.city));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
