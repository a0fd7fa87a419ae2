/*
 * Holds a user record: status, account id, balance kept as a string, names, identification and a
 * file reference.
 */
package com.zaltetia.bike.entity.userentity;

public class LoadUserInforResponseEntity {
    private Integer status;
    private Long account_id;
    private String balance;
    private String account_no;
    private String name;
    private String identification;
    private String alias;
    private String file_url;
    private Long file_id;
}
