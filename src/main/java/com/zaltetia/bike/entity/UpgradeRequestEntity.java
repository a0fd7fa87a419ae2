/*
 * Plain data holder for two nullable Integer values, app_type and current_version, with matching
 * getters and setters and no logic.
 */
package com.zaltetia.bike.entity;

public class UpgradeRequestEntity {
    private Integer app_type;
    private Integer current_version;

    public Integer getApp_type() {
        return app_type;
    }

    public void setApp_type(Integer app_type) {
        this.app_type = app_type;
    }

    public Integer getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(Integer current_version) {
        this.current_version = current_version;
    }
}
