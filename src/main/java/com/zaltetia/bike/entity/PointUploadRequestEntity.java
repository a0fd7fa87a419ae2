/*
 * Request that uploads a ride's recorded points: an order number and the trip as a list of
 * strings.
 */
package com.zaltetia.bike.entity;

import java.util.List;

public class PointUploadRequestEntity {

    private String order_no;
    private List<String> trip;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setTrip(List<String> trip) {
        this.trip = trip;
    }
}
