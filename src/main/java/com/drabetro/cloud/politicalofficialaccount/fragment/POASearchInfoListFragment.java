/*
 * The search result tab of type 2, information, listed by an InfoListAdapter.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

/**
 * 搜索结果中的资讯
 */
public class POASearchInfoListFragment extends POASearchListFragment {

    public POASearchInfoListFragment() {
        super(2);
    }
}
