/*
 * Reply describing one ride through its path points, a description, the charge and the duration,
 * all read through getters.
 */
package com.zaltetia.bike.entity;

import java.util.List;

public class RidingPathResponseEntity {

    /**
     * "lat,lng" points in riding order.
     */
    private List<String> trip;
    private String desc;
    private double charge;
    private int duration;

    public List<String> getTrip() {
        return trip;
    }

    public String getDesc() {
        return desc;
    }

    public double getCharge() {
        return charge;
    }

    public int getDuration() {
        return duration;
    }
}
