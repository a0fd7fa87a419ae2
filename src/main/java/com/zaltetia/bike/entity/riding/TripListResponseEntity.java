/*
 * Reply with a total count and a list of trips. Each trip gives its start time as text, duration,
 * charge, bike serial number, description and order number.
 */
package com.zaltetia.bike.entity.riding;

import java.util.List;

public class TripListResponseEntity {

    private int total;
    private List<Trip> trip;

    public int getTotal() {
        return total;
    }

    public List<Trip> getTrip() {
        return trip;
    }

    public static class Trip {

        /**
         * Epoch milliseconds.
         */
        private String create_time;
        private int duration;
        private double charge;
        private String bike_sn;
        private String desc;
        private String order_no;

        public String getCreate_time() {
            return create_time;
        }

        public int getDuration() {
            return duration;
        }

        public double getCharge() {
            return charge;
        }

        public String getBike_sn() {
            return bike_sn;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * The same order number is what RidingPathRequestEntity takes as order_no.
         */
        public String getOrder_no() {
            return order_no;
        }
    }
}
