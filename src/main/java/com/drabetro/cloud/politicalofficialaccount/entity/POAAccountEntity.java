/*
 * A Serializable account summary with id, name and avatar, read-only through getters.
 * POAAccountListEntity holds a list of these.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POAAccountEntity implements Serializable {
    private String accountId;
    private String accountName;
    private String avatar;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }
}
