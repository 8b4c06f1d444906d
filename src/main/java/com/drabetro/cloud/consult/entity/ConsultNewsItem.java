package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * A consultation in a list: isflag 1 marks a supervised one, type 3 an audio one.
 */
public class ConsultNewsItem extends NewItem {
    private int isflag;
    private int type;
    private int status;
    private String created;
    /**
     * The search keyword to highlight in the title, if any.
     */
    public String highlightWord;

    public int getIsflag() {
        return isflag;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }
}
