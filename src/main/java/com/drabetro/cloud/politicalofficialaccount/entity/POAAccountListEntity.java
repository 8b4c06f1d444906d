/*
 * Wraps a list of accounts under data; getData returns the held list itself, so edits to it change
 * this object.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class POAAccountListEntity implements Serializable {
    private List<POAAccountEntity> data;

    public List<POAAccountEntity> getData() {
        return data;
    }
}
