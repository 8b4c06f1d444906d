/*
 * One home module: a title and its information items, which POAConsultModuleListView subclasses
 * receive through setData.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

public class POAHomeItemEntity {
    private String title;
    private List<POAInfoItemEntity> information;

    public String getTitle() {
        return title;
    }

    public List<POAInfoItemEntity> getInformation() {
        return information;
    }
}
