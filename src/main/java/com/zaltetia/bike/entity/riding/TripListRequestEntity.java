/*
 * Request body for one page of trips: an account number plus a page number kept as a string, which
 * is "0" until set.
 */
package com.zaltetia.bike.entity.riding;

public class TripListRequestEntity {
    private String account_no;
    //返回页数,首页传0
    private String page_no = "0";

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }
}
