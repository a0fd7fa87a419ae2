/*
 * Stand-in for the AMap 3D map SDK's Marker: a marker placed on the map by AMap.addMarker(s).
 */
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Collection<Marker> layer;

    /** Made by the map, which passes the collection of markers it shows. */
    public Marker(String id, MarkerOptions options, Collection<Marker> layer) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.layer = layer;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        layer.remove(this);
    }
}
