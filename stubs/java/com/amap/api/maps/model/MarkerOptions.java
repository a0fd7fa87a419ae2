/*
 * Stand-in for the AMap 3D map SDK's MarkerOptions: what a new marker looks like and where it
 * stands. The plain map draws nothing, so of the looks it keeps only the title and snippet.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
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
}
