/*
 * Shows the combined search result in three sections: accounts, consultations and information. The
 * result and keyword arrive through setArguments, or later through setData. show stores the result
 * but fills the views only once initView has saved root, so data set before the view exists is
 * shown when initView runs. reset clears every section by showing null.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultNewsAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAccountListModuleView;
import com.drabetro.tcrbs.R;

import java.util.List;

/**
 * 搜索结果的推荐页：匹配的政务号、问政和资讯
 */
public class POARecommendFragment extends BaseFragment {
    private POASearchResultListEntity entity;
    private String keyword;
    private View root;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Assumes args is non-null and that "entity", if present, holds a
        // POASearchResultListEntity.
        entity = (POASearchResultListEntity) args.getSerializable("entity");
        keyword = args.getString("keyWord");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_recommend_fragment;
    }

    @Override
    protected void initView(View root) {
        this.root = root;
        show(entity);
    }

    /**
     * Shows a later search's result, and hands its keyword to the result tabs already added.
     */
    public void setData(POASearchResultListEntity entity, String keyword) {
        this.keyword = keyword;
        // Each result tab picks the new keyword up on its next loadData, which fetches again only
        // when the keyword differs from the one it has loaded.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof POASearchListFragment) {
                ((POASearchListFragment) fragment).keyword = keyword;
            }
        }
        show(entity);
    }

    public void reset() {
        show(null);
    }

    private void show(POASearchResultListEntity e) {
        entity = e;
        if (root == null) {
            return;
        }
        ((POAAccountListModuleView) root.findViewById(R.id.poa_accounts)).setData(getString(R.string.search_accounts), e == null || e.getGov() == null ? null : e.getGov().getData(), false);
        // Consultation items are given the current keyword for highlighting before display;
        // highlight changes the items themselves.
        fill(R.id.consult_list, e == null || e.getPolitics() == null ? null : POASearchListFragment.highlight(e.getPolitics().getData(), keyword), new ConsultNewsAdapter(activity));
        // The info adapter needs its RecyclerView. Each show call builds new adapters, so nothing
        // from the previous result is kept.
        RecyclerView infoList = (RecyclerView) root.findViewById(R.id.info_list);
        fill(R.id.info_list, e == null || e.getInformation() == null ? null : e.getInformation().getData(), POASearchListFragment.infoAdapter(activity, infoList));
    }

    /**
     * Fills a list; its section hides while the list is empty.
     */
    private void fill(int id, List list, BaseRecyclerAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        ((View) recyclerView.getParent()).setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
