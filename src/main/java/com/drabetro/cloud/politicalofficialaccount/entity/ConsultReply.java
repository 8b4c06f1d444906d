/*
 * One reply: reply id, account name, content, reply day, three rates and a rate message, all read
 * through getters. POAConsultDetailAdapter shows only the account name, reply day and content in a
 * reply row.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class ConsultReply implements Serializable {
    private String replyid;
    private String accountname;
    private String content;
    private String reply_day;
    private int rate1;
    private int rate2;
    private int rate3;
    private String rate_message;

    public String getReplyid() {
        return replyid;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getContent() {
        return content;
    }

    public String getReply_day() {
        return reply_day;
    }

    public int getRate1() {
        return rate1;
    }

    public int getRate2() {
        return rate2;
    }

    public int getRate3() {
        return rate3;
    }

    public String getRate_message() {
        return rate_message;
    }
}
