/*
 * Reply describing a scanned bike: its usable status, the lock's MAC, key and pass, a file URL and
 * the bike type. BikePrefs has setters for each of these except status.
 */
package com.zaltetia.bike.entity.scan;

public class ScanActivityResponseEntity {

    /**
     * 0 or 1 usable, 2 faulty.
     */
    private Integer status;
    private String mac;
    private String key;
    private String pass;
    private String file_url;
    private String bike_type;

    public Integer getStatus() {
        return status;
    }

    public String getMac() {
        return mac;
    }

    public String getKey() {
        return key;
    }

    public String getPass() {
        return pass;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getBike_type() {
        return bike_type;
    }
}
