/*
 * Plain holder for a nullable Integer channel and an order_info string, each read and written
 * through a getter and setter.
 */
package com.zaltetia.bike.entity.pay;

public class AlipayResponseEntity {

    private Integer channel;
    private String order_info;

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }
}
