/*
 * Holds a single biz_code string behind a getter and setter.
 */
package com.zaltetia.bike.entity.html;

public class HtmlUrlReqeustEntity {
    private String biz_code;

    public String getBiz_code() {
        return biz_code;
    }

    public void setBiz_code(String biz_code) {
        this.biz_code = biz_code;
    }
}
