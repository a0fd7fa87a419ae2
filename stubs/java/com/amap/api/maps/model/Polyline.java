/*
 * Stand-in for the AMap 3D map SDK's Polyline: a line placed on the map by AMap.addPolyline.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> layer;
    private List<LatLng> points;

    /** Made by the map, which passes the collection of lines it shows. */
    public Polyline(PolylineOptions options, Collection<Polyline> layer) {
        this.points = new ArrayList<>(options.getPoints());
        this.layer = layer;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        layer.remove(this);
    }
}
