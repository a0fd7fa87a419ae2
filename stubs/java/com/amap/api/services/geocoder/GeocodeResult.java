/*
 * Stand-in for the AMap search SDK's GeocodeResult (address to point). The app never geocodes, so
 * the class only types OnGeocodeSearchListener.onGeocodeSearched.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
