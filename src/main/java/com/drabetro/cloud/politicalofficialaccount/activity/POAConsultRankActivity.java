/*
 * Shows a ranking list that three spinners filter: level, time period and ranking type. initData
 * reads the stored last-refresh time and any start data passed in the intent. afterViewInit always
 * calls loadStartData. When start data arrives, setupFilters builds the spinners and makes the
 * first request. Each spinner click writes its position into levelIndex, timeIndex or typeIndex
 * and reloads, and requestRankList sends all three indices. A non-empty result replaces the list
 * and keeps the share info used by the title-bar share button. Every successful refresh stores the
 * current time in seconds under cacheKey.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ShareUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.helper.ConsultDataLoader;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.adapter.RankListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POARankEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ShareEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAConsultRankSpinner;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 问政排行
 */
public class POAConsultRankActivity extends BaseActivity implements LoadingView.OnFailedClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    /**
     * Preference key for lastUpdateTime; finishRefresh rewrites it and initData reads it back on
     * the next launch.
     */
    protected String cacheKey;
    protected ConsultStartDataEntity startData;
    /**
     * rankListRequest is replaced on every request, so onDestroy can cancel only the latest one.
     */
    protected OpenCmsClient rankListRequest, extraRequest;
    protected TitleView titleView;
    protected POAConsultRankSpinner timeSpinner, typeSpinner, levelSpinner;
    protected LoadingView loadingView;
    protected PullToRefreshRecyclerView refreshRecyclerView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected TextView refreshTimeView;
    protected RankListAdapter rankAdapter;
    /**
     * Taken from the latest non-empty rank result; while it is null, buildShareEntity returns
     * null.
     */
    protected ShareEntity shareInfo;
    /**
     * Seconds since the epoch, so afterViewInit multiplies by 1000 before formatting.
     */
    protected long lastUpdateTime = 0L;
    /**
     * Spinner positions sent straight to requestPOAConsultRankList; timeIndex starts at 2 to match
     * the month entry that setupTimeSpinner marks and selects, and the others start at the first
     * entry.
     */
    protected int levelIndex = 0, timeIndex = 2, typeIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_rank_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "poa_consult_rank_list";
        // Defaults to 0 when no refresh was ever stored.
        lastUpdateTime = XmlUtils.getInstance(this).getKeyLongValue(cacheKey, 0L);
        // May be null; afterViewInit still calls loadStartData, which replaces this when a
        // non-null entity arrives.
        startData = (ConsultStartDataEntity) getIntent().getSerializableExtra("startData");
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.poa_consult_rank);
        findView(R.id.title_right).setVisibility(View.VISIBLE);
        findView(R.id.title_right).setOnClickListener(this);
        levelSpinner = (POAConsultRankSpinner) findView(R.id.level_spinner);
        timeSpinner = (POAConsultRankSpinner) findView(R.id.time_spinner);
        typeSpinner = (POAConsultRankSpinner) findView(R.id.type_spinner);
        refreshTimeView = (TextView) findView(R.id.refresh_time);
        // The header shows today's date in yyyy-MM-dd form, not the stored lastUpdateTime; for
        // example, a refresh stored yesterday still shows today's date here.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        refreshTimeView.setText(getString(R.string.xlistview_header_last_time) + today);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshRecyclerView = (PullToRefreshRecyclerView) findView(R.id.pull_to_refresh_recycler_view);
        // Pull-up is off and the list never has more data, because each request returns the whole
        // ranking at once.
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setScrollLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        recyclerView = refreshRecyclerView.getRefreshableView();
        rankAdapter = new RankListAdapter(this);
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    protected void afterViewInit() {
        if (refreshRecyclerView != null) {
            String updateTime = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshRecyclerView.setLastUpdatedLabel(updateTime);
        }
        // The rank list is requested only from setupFilters, after start data arrives, so spinners
        // exist before any result is shown.
        loadStartData();
    }

    protected void reloadRankList() {
        // Skips the call while the loading view is shown. A spinner click during a load still
        // updates its index field but sends no new request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        requestRankList();
    }

    protected void requestRankList() {
        // Reads the three index fields at the moment of the call, so the request always matches
        // the spinner state at that time.
        rankListRequest = CTMediaCloudRequest.getInstance().requestPOAConsultRankList(typeIndex, levelIndex, timeIndex, POARankEntity.class, new CmsSubscriber<POARankEntity>(this) {
            @Override
            public void onSuccess(POARankEntity entity) {
                handleRankResult(entity);
            }

            public void handleRankResult(POARankEntity entity) {
                // Runs for empty results as well, so the stored refresh time moves forward even
                // when the no-data view is shown.
                finishRefresh();
                // The adapter is cleared only on a non-empty result, so an empty answer leaves the
                // old rows and shareInfo in place behind the no-data view.
                if (entity != null && entity.getLists() != null && entity.getLists().size() > 0) {
                    rankAdapter.clear();
                    shareInfo = entity.getShare();
                    rankAdapter.addData(entity.getLists());
                    loadingView.hideLoading();
                    // The ranking is not paged; this stops the scroll loader from asking for more.
                    refreshRecyclerView.setHasMoreData(false);
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure stops both refresh indicators but leaves lastUpdateTime and the stored
                // key unchanged.
                refreshRecyclerView.onPullDownRefreshComplete();
                refreshRecyclerView.onPullUpRefreshComplete();
                loadingView.showFailed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            ShareUtils.share(this, buildShareEntity());
        }
    }

    /**
     * Copies the share description, URL, image and title into a NewsDetailEntity; returns null
     * before any non-empty ranking has loaded.
     */
    protected NewsDetailEntity buildShareEntity() {
        if (shareInfo == null) {
            return null;
        }
        NewsDetailEntity data = new NewsDetailEntity();
        data.appId = 700;
        data.setSummary(shareInfo.getDesc());
        data.setShare_url(shareInfo.getUrl());
        data.setShare_image(shareInfo.getAvater());
        data.setTitle(shareInfo.getTitle());
        return data;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Pull-down calls requestRankList directly, bypassing the loading-view guard in
        // reloadRankList.
        requestRankList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // There is nothing to append, so this only ends the refresh animations.
        refreshRecyclerView.onPullDownRefreshComplete();
        refreshRecyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onFailedClick() {
        // Without start data the filters were never built: load it again first.
        if (startData == null) {
            loadStartData();
        } else {
            reloadRankList();
        }
    }

    protected void finishRefresh() {
        refreshRecyclerView.onPullDownRefreshComplete();
        refreshRecyclerView.onPullUpRefreshComplete();
        // The label uses milliseconds, while the stored value is divided down to seconds to match
        // how afterViewInit reads it.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = (System.currentTimeMillis() / 1000);
        XmlUtils.getInstance(this).saveKey(cacheKey, lastUpdateTime);
        refreshRecyclerView.setLastUpdatedLabel(label);
    }


    protected void loadStartData() {
        // onError shows the failed view; tapping it calls onFailedClick, which retries this load
        // for as long as startData is null.
        ConsultDataLoader.load(new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onNext(ConsultStartDataEntity entity) {
                handleStartData(entity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingView.showFailed();
            }

            public void handleStartData(ConsultStartDataEntity entity) {
                // A null entity leaves startData untouched, so the next failed-view tap loads
                // start data again instead of the list.
                if (entity == null) {
                    loadingView.showNoData();
                    return;
                }
                startData = entity;
                // The loading view is hidden before setupFilters so that the isLoading check in
                // reloadRankList lets the first request through.
                loadingView.hideLoading();
                setupFilters();
            }
        });
    }

    protected void setupFilters() {
        setupLevelSpinner();
        setupTimeSpinner();
        setupTypeSpinner();
        reloadRankList();
    }

    protected void setupLevelSpinner() {
        // From setupFilters startData is already set, so this branch only matters if the method is
        // called on its own.
        if (startData == null) {
            levelSpinner.setVisibility(View.GONE);
            return;
        } else {
            levelSpinner.setVisibility(View.VISIBLE);
        }
        List<ConsultDepartmentEntity> list = new ArrayList<>();
        // Level 1 offers bureau and city/state, and level 2 offers unit and county/district. Any
        // other level hides the spinner but still gives it an empty list and a listener.
        if (startData.getLevel() == 1) {
            list.add(new ConsultDepartmentEntity(getResources().getString(R.string.bureau), true));
            list.add(new ConsultDepartmentEntity(getResources().getString(R.string.city_and_state), false));
        } else if (startData.getLevel() == 2) {
            list.add(new ConsultDepartmentEntity(getResources().getString(R.string.unit), true));
            list.add(new ConsultDepartmentEntity(getResources().getString(R.string.county_and_district), false));
        } else {
            levelSpinner.setVisibility(View.GONE);
        }
        levelSpinner.setList(list);
        levelSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 or 1 becomes levelIndex.
                levelIndex = position;
                reloadRankList();
            }
        });
        levelSpinner.setSelection(0);
    }

    protected void setupTimeSpinner() {
        List<ConsultDepartmentEntity> list = new ArrayList<>();
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.day_rank), false));
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.week_rank), false));
        // The month entry sits at index 2 and is the flagged one, matching the default timeIndex
        // of 2 and setSelection(2) below.
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.month_rank), true));
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.year_rank), false));
        timeSpinner.setList(list);
        timeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeIndex = position;
                reloadRankList();
            }
        });
        timeSpinner.setSelection(2);
    }

    protected void setupTypeSpinner() {
        // Declared final so the click listener can read the chosen entry's label.
        final List<ConsultDepartmentEntity> list = new ArrayList<>();
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.satisfaction), true));
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.response_rates), false));
        list.add(new ConsultDepartmentEntity(getResources().getString(R.string.comprehensive_rank), false));
        typeSpinner.setList(list);
        typeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeIndex = position;
                // The adapter gets the chosen label before the reload. For example, position 2
                // sets typeIndex to 2 and the sort name to the comprehensive-rank label.
                rankAdapter.setSortName(list.get(position).getName());
                reloadRankList();
            }
        });
        typeSpinner.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request handles are cancelled so callbacks do not reach views after the activity is
        // gone.
        cancelApiRequest(rankListRequest);
        cancelApiRequest(extraRequest);
    }
}
