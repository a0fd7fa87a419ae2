/*
 * Stand-in for the AMap search SDK's BusRouteResult. The app searches walking routes only, so the
 * class only types OnRouteSearchListener.onBusRouteSearched.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
