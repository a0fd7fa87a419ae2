/*
 * Carries the account number, identification and SMS code for a phone-number change;
 * ChangePhoneModel fills it and Gson serializes it by field name, so the JSON keys are account_no,
 * identification and sms_code.
 */
package com.zaltetia.bike.entity.personcentre;

public class ChangerNumberEntity {

    private String account_no;
    private String identification;
    private String sms_code;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
