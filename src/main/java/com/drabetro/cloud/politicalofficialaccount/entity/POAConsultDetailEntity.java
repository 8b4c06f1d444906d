/*
 * A whole consultation: id, title, status, creation text, group name, int counts and flags, the
 * asking member, the replies and the question items. Everything is read through getters. Only digg
 * and is_follow have setters, so those are the only two values that can change after loading.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.entities.AccountEntity;
import java.io.Serializable;
import java.util.List;

public class POAConsultDetailEntity implements Serializable {
    private String cid;
    private String title;
    private int status;
    private String created;
    private String groupname;
    private int pv;
    private int anonymity;
    private int digg;
    private int is_follow;
    private int rated_open;
    /**
     * The asking member's id and nickname.
     */
    private AccountEntity member;
    /**
     * The replies, kept in the order received.
     */
    private List<ConsultReply> reply;
    /**
     * The question's items, each marked by ConsultMedia's type code.
     */
    private List<ConsultMedia> datainfo;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getGroupname() {
        return groupname;
    }

    public int getPv() {
        return pv;
    }

    public int getAnonymity() {
        return anonymity;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getRated_open() {
        return rated_open;
    }

    public AccountEntity getMember() {
        return member;
    }

    public List<ConsultReply> getReply() {
        return reply;
    }

    public List<ConsultMedia> getDatainfo() {
        return datainfo;
    }
}
