/*
 * Request naming the account whose current order status is asked for.
 */
package com.zaltetia.bike.entity.order;

public class OrderStatusRequestEntity {

    private String account_no;

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }
}
