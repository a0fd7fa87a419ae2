/*
 * Bean for one saved search result, mapped to SEARCH_E by SearchEDao. It holds a database id, a
 * text id, the keyword, the district and two coordinates.
 */
package com.zaltetia.bike.entity;

/**
 * A place chosen in the district search, stored in table "SEARCH_E".
 */
public class SearchE {

    /**
     * Database key, null before insert; it is separate from strId, which is plain text.
     */
    private Long id;
    private String strId;
    private String key;
    private String district;
    private double lat;
    private double lng;

    public SearchE() {
    }

    /**
     * Arguments run in the order id, strId, key, district, lat, lng; swapping lat and lng still
     * compiles, since both are double.
     */
    public SearchE(Long id, String strId, String key, String district, double lat, double lng) {
        this.id = id;
        this.strId = strId;
        this.key = key;
        this.district = district;
        this.lat = lat;
        this.lng = lng;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
