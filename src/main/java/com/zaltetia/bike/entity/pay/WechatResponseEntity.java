/*
 * Gson-mapped holder for a payment reply made of an int channel and a nested OrderInfoBean of
 * string fields. Gson reads and writes the fields directly, so the JSON keys come from the field
 * names or their @SerializedName values, not from the getters, which carry an X suffix.
 */
package com.zaltetia.bike.entity.pay;

import com.google.gson.annotations.SerializedName;

public class WechatResponseEntity {

    @SerializedName("channel")
    private int channel;
    /**
     * This field has no annotation, so Gson uses the field name order_info as the JSON key.
     */
    private OrderInfoBean order_info;

    /**
     * Because channel is a primitive int, it stays 0 when the JSON lacks the key.
     */
    public int getChannelX() {
        return channel;
    }

    public void setChannelX(int channel) {
        this.channel = channel;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public static class OrderInfoBean {

        /**
         * In the nested object channel is a String, unlike the int channel on the outer object.
         */
        @SerializedName("channel")
        private String channel;
        @SerializedName("nonce_str")
        private String nonce_str;
        @SerializedName("partner_id")
        private String partner_id;
        @SerializedName("app_id")
        private String app_id;
        @SerializedName("sign")
        private String sign;
        @SerializedName("prepare_id")
        private String prepare_id;
        @SerializedName("time_stamp")
        private String time_stamp;

        public String getChannelX() {
            return channel;
        }

        public void setChannelX(String channel) {
            this.channel = channel;
        }

        public String getApp_idX() {
            return app_id;
        }

        public void setApp_idX(String app_id) {
            this.app_id = app_id;
        }

        public String getNonce_strX() {
            return nonce_str;
        }

        public void setNonce_strX(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getPackageX() {
            return packageName;
        }

        public void setPackageX(String packageName) {
            this.packageName = packageName;
        }

        @SerializedName("package")
        private String packageName;

        public String getPartner_idX() {
            return partner_id;
        }

        public void setPartner_idX(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getPrepare_idX() {
            return prepare_id;
        }

        public void setPrepare_idX(String prepare_id) {
            this.prepare_id = prepare_id;
        }

        public String getTime_stampX() {
            return time_stamp;
        }

        public void setTime_stampX(String time_stamp) {
            this.time_stamp = time_stamp;
        }

        public String getSignX() {
            return sign;
        }

        public void setSignX(String sign) {
            this.sign = sign;
        }
    }
}
