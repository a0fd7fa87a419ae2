/*
 * The envelope bean for every request, turned into form fields by reflection in RequestParams.
 */
package com.zaltetia.bike.entity;

/**
 * The form every request posts: version, app_type, data (the request's JSON) and sign.
 */
public class BaseRequestEntity {

    /**
     * The field names are the posted keys. data and sign stay null until set, and RequestParams
     * leaves null fields out of the form.
     */
    private String version = "1";
    private String app_type = "2";
    private String data;
    private String sign;

    public String getVersion() {
        return version;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
