/*
 * Wraps the list of bikes a nearby search returns, where each Bike is only a serial number and a
 * position string, both read through getters.
 */
package com.zaltetia.bike.entity;

import java.util.List;

/**
 * The whole answer of the nearby-bikes request, its data a list of bikes.
 */
public class BikeAroundResponseEntity {

    private List<Bike> data;

    public List<Bike> getData() {
        return data;
    }

    public static class Bike {

        private String bike_sn;
        /**
         * "lat,lng"
         */
        private String position;

        public String getBike_sn() {
            return bike_sn;
        }

        public String getPosition() {
            return position;
        }
    }
}
