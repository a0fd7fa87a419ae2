/*
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor: the image of a marker or location dot. The
 * plain map stand-in draws no images, so it keeps nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
