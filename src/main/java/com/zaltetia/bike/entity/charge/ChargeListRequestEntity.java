/*
 * Plain holder for an account_no string and a page_no Integer, exposed through getters and
 * setters; page_no stays null until it is set.
 */
package com.zaltetia.bike.entity.charge;

public class ChargeListRequestEntity {

    private String account_no;
    private Integer page_no;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public Integer getPage_no() {
        return page_no;
    }

    public void setPage_no(Integer page_no) {
        this.page_no = page_no;
    }
}
