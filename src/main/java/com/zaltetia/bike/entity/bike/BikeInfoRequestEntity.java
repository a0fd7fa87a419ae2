/*
 * Plain holder for two strings, bike_sn and account_no, with a getter and setter for each and no
 * checks, so either may stay null.
 */
package com.zaltetia.bike.entity.bike;

public class BikeInfoRequestEntity {
    private String bike_sn;
    private String account_no;

    public String getBike_sn() {
        return bike_sn;
    }

    public void setBike_sn(String bike_sn) {
        this.bike_sn = bike_sn;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }
}
