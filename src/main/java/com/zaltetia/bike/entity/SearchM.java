/*
 * Bean for one search keyword with a database id, mapped to SEARCH_M by SearchMDao. It has only
 * the full constructor, so both values are given when it is created.
 */
package com.zaltetia.bike.entity;

/**
 * A search keyword, stored in table "SEARCH_M".
 */
public class SearchM {

    private Long id;
    private String keyName;

    public SearchM(Long id, String keyName) {
        this.id = id;
        this.keyName = keyName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
