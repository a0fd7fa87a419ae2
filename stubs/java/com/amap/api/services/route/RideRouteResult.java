/*
 * Stand-in for the AMap search SDK's RideRouteResult. The app searches walking routes only, so the
 * class only types OnRouteSearchListener.onRideRouteSearched.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
