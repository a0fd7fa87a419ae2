/*
 * Wraps one account number; LoadUserInfoModel serializes it with Gson under the account_no key.
 */
package com.zaltetia.bike.entity.userentity;

public class UserMapEntity {
    private String account_no;

    public String getAccountNo() {
        return account_no;
    }

    public void setAccountNo(String account_no) {
        this.account_no = account_no;
    }
}
