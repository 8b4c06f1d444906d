/*
 * One information list entry, Serializable so it can travel in a Bundle. An entry with an id is an
 * item whose url InfoItemOpener opens. An entry built by the one-argument constructor has only
 * createdStr, so its id stays null and POAInfoTypeHelper gives it row type 2.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POAInfoItemEntity implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String url;
    private String accountName;
    private String createdStr;

    public POAInfoItemEntity() {
    }

    /**
     * A date header row of a list: it has only the date.
     */
    public POAInfoItemEntity(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCreatedStr() {
        return createdStr;
    }
}
