package com.drabetro.cloud.politicalofficialaccount.helper;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * Row type of an information list entry: 2 for a date header row (it has only a date), 1 for an item.
 */
public class POAInfoTypeHelper {

    public static int getType(POAInfoItemEntity item) {
        return item.getId() == null ? 2 : 1;
    }
}
