/*
 * Reply describing the account's current order: its number, balance, state, start time and bike
 * serial number.
 */
package com.zaltetia.bike.entity.order;

public class OrderStatusResponseEntity {

    /**
     * Empty when the account has no open order.
     */
    private String order_no;
    private String balance;
    /**
     * 0 riding, 1 ended, 2 ended and to be paid.
     */
    private Integer state;
    /**
     * Epoch milliseconds.
     */
    private String create_time;
    private String bike_sn;

    public String getOrder_no() {
        return order_no;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Integer rather than int, so it can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer getState() {
        return state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBike_sn() {
        return bike_sn;
    }
}
