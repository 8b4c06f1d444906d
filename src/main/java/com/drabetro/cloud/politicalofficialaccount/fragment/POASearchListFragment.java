/*
 * Loads and shows page 1 of the search results for one keyword. loadData fetches only when keyword
 * is set and differs from loadedKeyword. A new view, a failure or reset clears loadedKeyword, so
 * the next call fetches again. The LoadingView shows progress, no data, or a failure whose click
 * retries. highlight and infoAdapter are static so that POARecommendFragment can reuse them.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.adapter.InfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultListEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.helper.InfoItemOpener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;

import java.util.List;

/**
 * A result tab of the search (type 1 consultations, 2 information) for the "keyWord" argument, or
 * for the keyword POARecommendFragment hands on once the tab is added.
 */
public class POASearchListFragment extends BaseFragment implements LoadingView.OnFailedClickListener {
    /**
     * Package-private so POARecommendFragment can change it; a change takes effect at the next
     * loadData.
     */
    String keyword;
    /**
     * Keyword of the results held or being fetched; null makes the next loadData fetch.
     */
    private String loadedKeyword;
    /**
     * 1 selects consultations; any other value, such as 2, selects information.
     */
    private final int type;
    private BaseRecyclerAdapter adapter;
    private LoadingView loadingView;
    private OpenCmsClient request;

    POASearchListFragment(int type) {
        this.type = type;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        keyword = args.getString("keyWord");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_search_list_fragment;
    }

    @Override
    protected void initView(View root) {
        loadingView = (LoadingView) root.findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        adapter = type == 1 ? new ConsultNewsAdapter(activity) : infoAdapter(activity, list);
        list.setAdapter(adapter);
        // A new view is empty, so the next loadData fetches again.
        loadedKeyword = null;
    }

    // Loads the results for the keyword unless they are shown already.
    public void loadData() {
        // Repeated calls with the same keyword therefore do not fetch again.
        if (keyword == null || keyword.equals(loadedKeyword)) {
            return;
        }
        reset();
        // Set before the reply arrives, so another loadData with the same keyword while loading
        // returns at once.
        loadedKeyword = keyword;
        loadingView.showLoading();
        // Always page 1 with 20 items; the reply class follows type, and onSuccess tells the two
        // apart with instanceof.
        request = CTMediaCloudRequest.getInstance().requestPOASearchList(AccountUtils.getMemberId(activity), keyword, type, 1, 20,
                (Class) (type == 1 ? POAConsultListEntity.class : POASearchInfoListEntity.class), new CmsSubscriber(activity) {
            @Override
            public void onSuccess(Object o) {
                List list = o instanceof POAConsultListEntity ? highlight(((POAConsultListEntity) o).getData(), loadedKeyword) : ((POASearchInfoListEntity) o).getData();
                adapter.setList(list);
                if (list.isEmpty()) {
                    loadingView.showNoData();
                } else {
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                // Clearing it lets the retry click fetch the same keyword again.
                loadedKeyword = null;
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onFailedClick() {
        loadData();
    }

    public void reset() {
        if (request != null) {
            request.cancel();
        }
        loadedKeyword = null;
        // adapter is null before initView, so a reset at that point only cancels and clears the
        // keyword.
        if (adapter != null) {
            adapter.setList(null);
            loadingView.hideLoading();
        }
    }

    /**
     * Sets highlightWord on each item in place and returns the same list, which must be non-null.
     */
    static List<ConsultNewsItem> highlight(List<ConsultNewsItem> items, String keyword) {
        for (ConsultNewsItem item : items) {
            item.highlightWord = keyword;
        }
        return items;
    }

    /**
     * Item clicks open the tapped entry through InfoItemOpener.
     */
    static InfoListAdapter infoAdapter(final Activity activity, RecyclerView list) {
        final InfoListAdapter adapter = new InfoListAdapter(activity, list);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                InfoItemOpener.open(activity, adapter.getItem(position), view);
            }
        });
        return adapter;
    }
}
