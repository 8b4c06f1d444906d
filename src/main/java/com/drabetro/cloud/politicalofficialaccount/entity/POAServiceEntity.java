/*
 * A named service link of an account, also used as a plain menu entry. Both constructors set
 * isBottomVisible to true, so it stays true unless setIsBottomVisible clears it.
 * DepartmentPickerHelper builds menu entries with only a name, which leaves url null.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POAServiceEntity implements Serializable {
    private String name;
    private String url;
    private boolean isBottomVisible;

    public POAServiceEntity() {
        this(null);
    }

    public POAServiceEntity(String name) {
        this.name = name;
        this.isBottomVisible = true;
    }

    public boolean isBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
