/*
 * Reply to an unlock or lock request with an order number, a duration that may be null and a
 * charge.
 */
package com.zaltetia.bike.entity.riding;

public class UnlockResponseEntity {

    private String order_no;
    private Integer duration;
    private double charge;

    public String getOrder_no() {
        return order_no;
    }

    public Integer getDuration() {
        return duration;
    }

    public double getCharge() {
        return charge;
    }
}
