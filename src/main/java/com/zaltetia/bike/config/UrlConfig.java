/*
 * Holds one public web address constant, WEB_URL, for other classes to read.
 */
package com.zaltetia.bike.config;

public class UrlConfig {

    public static final String WEB_URL = "https://www.baidu.com";
}
