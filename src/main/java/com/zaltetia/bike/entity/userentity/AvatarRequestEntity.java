/*
 * Request naming the account whose avatar is sent.
 */
package com.zaltetia.bike.entity.userentity;

public class AvatarRequestEntity {

    private String account_no;

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }
}
