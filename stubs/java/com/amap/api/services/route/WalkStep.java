/*
 * Stand-in for the AMap search SDK's WalkStep: one leg of a walking path with its line of points.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {
    private final List<LatLonPoint> polyline;
    private final String action;
    private final String road;
    private final String instruction;

    public WalkStep(List<LatLonPoint> polyline, String action, String road, String instruction) {
        this.polyline = polyline;
        this.action = action;
        this.road = road;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getAction() {
        return action;
    }

    public String getRoad() {
        return road;
    }

    public String getInstruction() {
        return instruction;
    }
}
