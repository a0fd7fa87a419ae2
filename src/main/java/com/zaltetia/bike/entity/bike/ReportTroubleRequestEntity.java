/*
 * Plain holder for four strings, bike_sn, fault, content and account_no, each nullable and set
 * through simple setters.
 */
package com.zaltetia.bike.entity.bike;

public class ReportTroubleRequestEntity {
    private String bike_sn;
    private String fault;
    private String content;
    private String account_no;

    public String getBike_sn() {
        return bike_sn;
    }

    public void setBike_sn(String bike_sn) {
        this.bike_sn = bike_sn;
    }

    /**
     * The accessors named Type read and write the fault field; no separate type value exists in
     * this class.
     */
    public String getType() {
        return fault;
    }

    public void setType(String type) {
        this.fault = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }
}
