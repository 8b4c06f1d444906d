/*
 * Share data for a ranking: title, desc, url and avater, read through getters only. It is
 * Serializable, so it can be put in a Bundle or Intent.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    private String title;
    private String desc;
    private String url;
    private String avater;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getAvater() {
        return avater;
    }
}
