/*
 * Holds a list of POAServiceEntity items, read through its single getter.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

public class POAServiceListEntity {
    private List<POAServiceEntity> list;

    public List<POAServiceEntity> getList() {
        return list;
    }
}
