/*
 * A ranking response: the ranked account rows and the share data for the ranking page.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

public class POARankEntity {
    private List<POARankItemEntity> lists;
    private ShareEntity share;

    public List<POARankItemEntity> getLists() {
        return lists;
    }

    public ShareEntity getShare() {
        return share;
    }
}
