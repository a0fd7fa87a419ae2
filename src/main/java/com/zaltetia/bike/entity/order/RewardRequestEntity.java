/*
 * Request attaching a reward to an order, with a reason text and the amount as a Double that stays
 * null unless set.
 */
package com.zaltetia.bike.entity.order;

public class RewardRequestEntity {

    private String order_no;
    private String reason;
    private Double reward;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }
}
