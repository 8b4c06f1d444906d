/*
 * A Serializable member record holding an id and a nickname, each with a getter and setter.
 * POAConsultDetailEntity keeps one as the asking member.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class AccountEntity implements Serializable {
    private String memberid;
    private String nickname;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
