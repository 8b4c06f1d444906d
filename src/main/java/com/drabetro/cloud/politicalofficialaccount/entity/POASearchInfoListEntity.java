/*
 * One page of information search results plus a nextpage flag; POASearchListFragment reads only
 * the data list and only ever requests page 1.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class POASearchInfoListEntity implements Serializable {
    private List<POAInfoItemEntity> data;
    private boolean nextpage;

    public List<POAInfoItemEntity> getData() {
        return data;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
