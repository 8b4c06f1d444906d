/*
 * Shows a paged, pull-to-refresh list of consultations. initView reads the accountId and mine
 * arguments and starts the first request. Pulling down resets pageIndex to 1 and asks again, and
 * scrolling to the end asks for the page that pageIndex holds. Each reply replaces or extends the
 * adapter's list and advances pageIndex only while more pages exist. The request in flight is kept
 * so onDestroyView can cancel it.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Consultations of the account "accountId" (all when absent), or only the member's own ("mine").
 * The home list (no arguments) sends "first_poa_consult" the first time it is ever shown.
 */
public class POAConsultListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    /**
     * pageIndex is 1-based and is the page the next list request fetches. Page 1 replaces the
     * list, later pages append to it.
     */
    private int pageIndex = 1, pageSize = 20;
    private String accountId;
    private boolean mine;
    private ConsultNewsAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_list_fragment;
    }

    @Override
    protected void initView(View root) {
        refreshView = (PullToRefreshRecyclerView) root.findViewById(R.id.pull_to_refresh_recycler_view);
        // More items load when the list is scrolled to the end, not by pulling up.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        adapter = new ConsultNewsAdapter(activity);
        refreshView.getRefreshableView().setAdapter(adapter);
        accountId = getArguments() == null ? null : getArguments().getString("accountId");
        // Bundle.getBoolean gives false for a missing key, so without arguments the list is not
        // limited to the member's own consultations.
        mine = getArguments() != null && getArguments().getBoolean("mine");
        requestList();
    }

    private void requestList() {
        // Each call replaces request, so onDestroyView cancels only the latest one; when mine is
        // true the member id is sent, otherwise null.
        request = CTMediaCloudRequest.getInstance().requestPOAConsultList(accountId,
                mine ? AccountUtils.getMemberId(activity) : null, pageIndex, pageSize, POAConsultListEntity.class,
                new CmsSubscriber<POAConsultListEntity>(activity) {
                    @Override
                    public void onSuccess(POAConsultListEntity entity) {
                        // Both indicators are ended because the reply does not tell whether a pull
                        // or a scroll load started it.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // pageIndex still names the page just fetched here, since it advances only
                        // further down.
                        if (pageIndex == 1) {
                            adapter.setList(entity.getData());
                        } else {
                            adapter.getList().addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                        }
                        // Without a next page further scroll loads are switched off; otherwise
                        // pageIndex advances to the following page.
                        refreshView.setHasMoreData(entity.isNextpage());
                        if (entity.isNextpage()) {
                            // Example: page 1 with nextpage true makes pageIndex 2, so the next
                            // end-of-list load fetches items 21 to 40 and appends them.
                            pageIndex++;
                        }
                        XmlUtils xml = XmlUtils.getInstance(activity);
                        // Only the home list, with no account and not mine, sends the broadcast.
                        // Storing false first stops it from being sent again on later pages and
                        // later visits. The flag reads as true when it has never been saved.
                        if (accountId == null && !mine && xml.getKeyBooleanValue("first_poa_consult", true)) {
                            xml.saveKey("first_poa_consult", false);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("first_poa_consult"));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // pageIndex is left unchanged, so the next scroll load retries the same
                        // page.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        ToastUtils.show(activity, message);
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        requestList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        request.cancel();
    }
}
