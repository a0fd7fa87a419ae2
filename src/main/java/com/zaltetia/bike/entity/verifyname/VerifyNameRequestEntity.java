/*
 * Request sending an account number, a name and an identification for name verification, filled
 * only through setters.
 */
package com.zaltetia.bike.entity.verifyname;

public class VerifyNameRequestEntity {

    private String account_no;
    private String identification;
    private String name;

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setName(String name) {
        this.name = name;
    }
}
