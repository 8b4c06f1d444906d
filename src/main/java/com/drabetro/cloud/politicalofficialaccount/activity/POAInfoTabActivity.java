/*
 * Shows a tab indicator above one list of information items. Each tab change cancels the request
 * in flight and loads page 1, 20 items, for that tab position. Success hands the items to the
 * adapter, failure shows a toast, and a tap opens the item through InfoItemOpener. The single
 * request field is what lets a newer tab or onDestroy cancel the older load.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.politicalofficialaccount.adapter.InfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.InfoItemOpener;
import com.drabetro.cloud.politicalofficialaccount.view.ConsultIndicatorView;
import com.drabetro.cloud.politicalofficialaccount.view.POAInfoIndicatorView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Information of all accounts under four tabs: all, then the kinds 1..3.
 */
public class POAInfoTabActivity extends BaseActivity implements ConsultIndicatorView.OnChangeTabListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Created in initView; the request callbacks and item clicks read it afterwards.
     */
    private InfoListAdapter adapter;
    /**
     * Handle of the latest request, or null before the first load; each tab change replaces it.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_info_tab_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        POAInfoIndicatorView indicator = (POAInfoIndicatorView) findView(R.id.indicator);
        indicator.setTabTitles(R.string.info_tab_all, R.string.info_tab_policy, R.string.info_tab_notice);
        indicator.setOnChangeTabListener(this);
        // Marks tab 0 as selected, matching the load that afterViewInit starts for position 0.
        indicator.updateTabState(0);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfoListAdapter(this, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Starts the first load only after initView has built the adapter, which the request
        // callback writes into.
        onChangeTab(0);
    }

    @Override
    public void onChangeTab(int position) {
        // Cancelling first stops a slower response from an earlier tab from overwriting the newly
        // chosen tab's list.
        cancelApiRequest(request);
        // Only page 1 with a page size of 20 is requested, so each tab shows at most 20 items.
        request = CTMediaCloudRequest.getInstance().requestPOAInfoList(null, position, null, 1, 20, POASearchInfoListEntity.class, new CmsSubscriber<POASearchInfoListEntity>(this) {
            @Override
            public void onSuccess(POASearchInfoListEntity entity) {
                adapter.setList(entity.getData());
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The position is turned into its entity at click time and passed on together with the
        // tapped view.
        InfoItemOpener.open(this, adapter.getItem(position), view);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a late response from touching the adapter of a
        // destroyed activity.
        cancelApiRequest(request);
        super.onDestroy();
    }
}
