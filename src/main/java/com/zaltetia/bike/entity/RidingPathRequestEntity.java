/*
 * Request naming the order whose riding path is wanted.
 */
package com.zaltetia.bike.entity;

public class RidingPathRequestEntity {

    private String order_no;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
