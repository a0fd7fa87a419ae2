/*
 * Request holding one location string, filled only through its setter.
 */
package com.zaltetia.bike.entity;

public class BikeAroundRequestEntity {

    private String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
