package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * One ranked account; value is the figure of the rank type asked for.
 */
public class POARankItemEntity {
    private String accountId;
    private String accountName;
    private String avatar;
    private String value;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getValue() {
        return value;
    }
}
