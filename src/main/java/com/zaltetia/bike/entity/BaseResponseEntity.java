/*
 * Holds the envelope of a server reply, with getData turning the parsed JSON data back into text:
 * a JSON string "abc" gives abc, while an object {"a":1} gives the text {"a":1}.
 */
package com.zaltetia.bike.entity;

import com.google.gson.JsonElement;

/**
 * The server's answer: code ("0" = success), text and data.
 */
public class BaseResponseEntity {

    private String code;
    private String text;
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * data as text: a string value as it is, an object or list as its JSON.
     */
    public String getData() {
        // Both a missing data field (Java null) and an explicit JSON null give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
