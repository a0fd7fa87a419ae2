/*
 * Request carrying a message text and the account that sends it, filled only through setters.
 */
package com.zaltetia.bike.entity.riding;

public class ContactUsRequestEntity {

    private String content;
    private String account_no;

    public void setContent(String content) {
        this.content = content;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }
}
