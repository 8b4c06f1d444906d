/*
 * Holds two account lists, oftens and recommends, read through getters only; nothing in this code
 * sets them.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

public class POAConsultSearchEntity {
    private List<POAAccountEntity> oftens;
    private List<POAAccountEntity> recommends;

    public List<POAAccountEntity> getOftens() {
        return oftens;
    }

    public List<POAAccountEntity> getRecommends() {
        return recommends;
    }
}
