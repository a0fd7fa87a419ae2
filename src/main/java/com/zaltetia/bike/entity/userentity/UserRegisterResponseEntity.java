/*
 * Reply with a user's account data: ids, alias, identification, avatar URL, name, balance, status
 * and score.
 */
package com.zaltetia.bike.entity.userentity;

public class UserRegisterResponseEntity {

    private String account_id;
    private String account_no;
    private String alias;
    /**
     * Empty until the user's name is verified.
     */
    private String identification;
    private String file_url;
    private String name;
    private String balance;
    private int status;
    private int score;

    /**
     * Getters use camelCase names while fields keep the reply's underscore names, so code calls
     * getAccountId but the field is account_id.
     */
    public String getAccountId() {
        return account_id;
    }

    public String getAccountNo() {
        return account_no;
    }

    public String getAlias() {
        return alias;
    }

    public String getIdentification() {
        return identification;
    }

    public String getFileUrl() {
        return file_url;
    }

    public String getName() {
        return name;
    }

    /**
     * The balance comes back as text, not a number.
     */
    public String getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }
}
