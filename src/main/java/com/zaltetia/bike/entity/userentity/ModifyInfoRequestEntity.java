/*
 * Request that changes profile fields of one account. content is a list of key and value pairs, so
 * several fields can change in one request.
 */
package com.zaltetia.bike.entity.userentity;

import java.util.List;

public class ModifyInfoRequestEntity {

    private String account_no;
    private List<DetailInfo> content;

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setContent(List<DetailInfo> content) {
        this.content = content;
    }

    /**
     * One profile field to change, e.g. key "alias".
     */
    public static class DetailInfo {

        private String key;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
