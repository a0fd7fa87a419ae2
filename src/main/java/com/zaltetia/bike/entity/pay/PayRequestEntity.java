/*
 * Payment request carrying an amount, an account and a channel; the boxed Double and Integer stay
 * null until their setters are called.
 */
package com.zaltetia.bike.entity.pay;

public class PayRequestEntity {

    private Double amount;
    private String account_no;
    private Integer channel;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }
}
