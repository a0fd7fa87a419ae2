/*
 * Stand-in for the AMap search SDK's DriveRouteResult. The app searches walking routes only, so the
 * class only types OnRouteSearchListener.onDriveRouteSearched.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
