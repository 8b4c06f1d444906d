/*
 * Read-only detail of one account: identity, subscriber count, avatar, background settings, two
 * descriptions, a subscription flag kept as an int, and a score. It is Serializable, so it can be
 * put in a Bundle or Intent extra. Having no setters, it gets its values from whatever builds the
 * object.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POADetailEntity implements Serializable {
    private String accountId;
    private String accountName;
    private int subscribeNum;
    private String avatar;
    /**
     * bgmode is an int code kept beside bgimg; no code here maps its values.
     */
    private int bgmode;
    private String bgimg;
    private String desc;
    private String faqDes;
    private int issubscribed;
    private int score;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBgmode() {
        return bgmode;
    }

    public String getBgimg() {
        return bgimg;
    }

    public String getDesc() {
        return desc;
    }

    public String getFaqDes() {
        return faqDes;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public int getScore() {
        return score;
    }
}
