/*
 * The search result tab of type 1, consultations, listed in a ConsultNewsAdapter.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

/**
 * 搜索结果中的问政
 */
public class POASearchConsultListFragment extends POASearchListFragment {

    public POASearchConsultListFragment() {
        super(1);
    }
}
