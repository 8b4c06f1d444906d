/*
 * The combined search result: matching accounts, consultations and information, any of which may
 * be null. POARecommendFragment fills one section from each and hides a section whose list is null
 * or empty.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POASearchResultListEntity implements Serializable {
    private POAAccountListEntity gov;
    private POAConsultListEntity politics;
    private POASearchInfoListEntity information;

    public POAAccountListEntity getGov() {
        return gov;
    }

    public POAConsultListEntity getPolitics() {
        return politics;
    }

    public POASearchInfoListEntity getInformation() {
        return information;
    }
}
