/*
 * A mutable evaluation with getters and setters for three rates, the reply day, the reply id and
 * the suggestion text. POAConsultDetailAdapter uses each rate as an index into a label array,
 * treats rate1 of 0 as not yet rated, and sends replyid as the "replyid" extra to the evaluation
 * screen.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * Rating of the last reply of a consultation: three rates (1 satisfied, 2 common, 3 dissatisfied; 0 not rated) and the suggestion.
 */
public class ConsultEvaluationEntity implements Serializable {
    /**
     * Used as an array index by the detail adapter, so it must be within that array's range.
     */
    private int rate1;
    private int rate2;
    private int rate3;
    private String reply_day;
    /**
     * Passed as the "replyid" extra when the member opens the evaluation screen.
     */
    private String replyid;
    private String text;

    public int getRate1() {
        return rate1;
    }

    public void setRate1(int rate1) {
        this.rate1 = rate1;
    }

    public int getRate2() {
        return rate2;
    }

    public void setRate2(int rate2) {
        this.rate2 = rate2;
    }

    public int getRate3() {
        return rate3;
    }

    public void setRate3(int rate3) {
        this.rate3 = rate3;
    }

    public String getReply_day() {
        return reply_day;
    }

    public void setReply_day(String reply_day) {
        this.reply_day = reply_day;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
