/*
 * Pairs an account number with an SMS code; the accessors use camel-case names, while the fields,
 * and so any field-based JSON keys, stay account_no and sms_code.
 */
package com.zaltetia.bike.entity.userentity;

public class UserAuthCodeRequestEntity {

    private String account_no;
    private String sms_code;

    public String getAccountNo() {
        return account_no;
    }

    public void setAccountNo(String account_no) {
        this.account_no = account_no;
    }

    public String getSmsCode() {
        return sms_code;
    }

    public void setSmsCode(String sms_code) {
        this.sms_code = sms_code;
    }
}
