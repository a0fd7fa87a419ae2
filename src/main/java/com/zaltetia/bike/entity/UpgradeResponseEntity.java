/*
 * Data holder for version data: a forced flag, a version number and name, a publish time, a file
 * URL and a release note, each read and written through a getter and setter.
 */
package com.zaltetia.bike.entity;

public class UpgradeResponseEntity {

    private Integer forced;
    private String publish_time;
    private Integer version_no;
    private String version_name;
    private String file_url;
    private String release_note;

    public String getRelease_note() {
        return release_note;
    }

    public void setRelease_note(String release_note) {
        this.release_note = release_note;
    }

    /**
     * forced is an Integer but the getter returns int, so reading it before it has been set
     * unboxes null and throws NullPointerException. The same holds for getVersion_no.
     */
    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
