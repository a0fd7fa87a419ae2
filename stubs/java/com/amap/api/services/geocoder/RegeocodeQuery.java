/*
 * Stand-in for the AMap search SDK's RegeocodeQuery: the point to describe. The stand-in search
 * answers with the nearest listed place and takes points as map coordinates, so the radius and
 * the coordinate system are not kept.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
