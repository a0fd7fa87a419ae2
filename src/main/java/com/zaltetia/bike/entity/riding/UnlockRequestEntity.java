/*
 * Builds one request body for both unlocking and locking a bike. status chooses the action,
 * order_no is "-1" for an unlock and otherwise an order number, and location gives where it
 * happens.
 */
package com.zaltetia.bike.entity.riding;

public class UnlockRequestEntity {

    private String bike_sn;
    private String account_no;
    private String electricity;
    /**
     * "-1" when unlocking.
     */
    private String order_no;
    /**
     * 1 unlock, 0 lock.
     */
    private Integer status;
    /**
     * "lat,lng"
     */
    private String location;

    public void setBike_sn(String bike_sn) {
        this.bike_sn = bike_sn;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Boxed, so a request whose status was never set carries null rather than 0, which would mean
     * lock.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
