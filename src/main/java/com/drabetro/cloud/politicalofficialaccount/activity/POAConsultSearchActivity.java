/*
 * Search screen for official accounts and their consultations. afterViewInit reads the saved
 * keyword history on an IO thread, shows it, and then requests the common and recommended accounts
 * for the default panel. A search comes from the keyboard's search action or a tapped history
 * item. performSearch stores the keyword, cancels any search still loading, and requests results.
 * One of three panels is shown at a time: defaultView, resultView or noDataView. On a non-empty
 * result, the ViewPager's three fragments (recommend, consult questions, information) get the
 * data; pages 1 and 2 load their content only when selected. The clear button resets the views and
 * fragments, and cancel closes the screen.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.adapter.ConsultFragmentPagerAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultSearchEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POARecommendFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POASearchConsultListFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POASearchInfoListFragment;
import com.drabetro.cloud.politicalofficialaccount.view.ConsultIndicatorView;
import com.drabetro.cloud.politicalofficialaccount.view.POAAccountListModuleView;
import com.drabetro.cloud.politicalofficialaccount.view.POASearchHistoryView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公众号问政搜索
 */
public class POAConsultSearchActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, TextWatcher, TextView.OnEditorActionListener, ConsultIndicatorView.OnChangeTabListener, POASearchHistoryView.SearchViewListener {
    protected TextView searchIconView, cancelView, clearView;
    protected EditText searchEdit;
    protected POASearchHistoryView historyView;
    protected View resultView;
    protected View defaultView;
    protected View noDataView;
    protected POAAccountListModuleView commonAccountView, recommendAccountView;
    protected ViewPager viewPager;
    protected ConsultIndicatorView indicatorView;
    /**
     * memberId goes into both requests. keyword holds the last search term, stays empty before the
     * first search, and decides what the failed-view retry does.
     */
    protected String memberId, keyword;
    /**
     * The fragment order must match the tab titles set on indicatorView, because onPageSelected
     * and onChangeTab use the same positions for both.
     */
    protected List<BaseFragment> fragments;
    protected POARecommendFragment recommendFragment;
    protected POASearchConsultListFragment consultFragment;
    protected POASearchInfoListFragment infoFragment;
    /**
     * Stays null until the history load delivers; isHistoryEmpty treats null as empty.
     */
    protected List<String> historyKeywords;
    protected LoadingView loadingView;
    /**
     * Kept so a newer search or resetSearch can cancel this request.
     */
    protected OpenCmsClient searchRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_search_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        memberId = AccountUtils.getMemberId(this);
        ActivityUtils.setStatusBar(this, Color.WHITE, true);
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        searchIconView = (TextView) findView(R.id.tv_search_icon);
        BgTool.setTextColorAndIcon(this, searchIconView, R.string.text_icon_search, com.zt.player.R.color.color_999999, true);
        clearView = (TextView) findView(R.id.search_clean);
        clearView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, clearView, R.string.text_icon_clear, R.color.color_19000000, true);
        cancelView = (TextView) findView(R.id.search_cancel);
        cancelView.setOnClickListener(this);
        searchEdit = (EditText) findView(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        historyView = (POASearchHistoryView) findView(R.id.search_history);
        historyView.setSearchViewListener(this);
        commonAccountView = (POAAccountListModuleView) findView(R.id.poa_history);
        recommendAccountView = (POAAccountListModuleView) findView(R.id.poa_recommend);
        // The recommended-account module is limited to five entries.
        recommendAccountView.setMaxSize(5);
        defaultView = findView(R.id.search_default_view);
        resultView = findView(R.id.search_result);
        noDataView = findView(R.id.no_data_layout);
        viewPager = (ViewPager) findView(R.id.viewPager);
        indicatorView = (ConsultIndicatorView) findView(R.id.indicator_search);
        // Titles in the same order as the fragments added below: recommend, politics question,
        // information.
        indicatorView.setTabTitles(R.string.recommed, R.string.politics_question, R.string.information);
        indicatorView.setOnChangeTabListener(this);
        ConsultFragmentPagerAdapter adapter = new ConsultFragmentPagerAdapter(getSupportFragmentManager());
        recommendFragment = new POARecommendFragment();
        fragments.add(recommendFragment);
        consultFragment = new POASearchConsultListFragment();
        fragments.add(consultFragment);
        infoFragment = new POASearchInfoListFragment();
        fragments.add(infoFragment);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadSearchHistory();
        // With no keyword yet, a retry reloads the recommendations; otherwise it repeats the last
        // search.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                if (TextUtils.isEmpty(keyword)) {
                    loadRecommend();
                } else {
                    performSearch(keyword);
                }
            }
        });
        showKeyboard();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void loadSearchHistory() {
        // The file is read on the IO scheduler and handled on the main thread. loadRecommend runs
        // only from handleHistory, so the account modules see historyKeywords already set.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                loadHistory(subscriber);
            }

            public void loadHistory(Subscriber<? super List<String>> subscriber) {
                // The stored object is cast without a check and may be null; both historyView and
                // isHistoryEmpty receive it as is.
                subscriber.onNext((List<String>) AppUtil.loadDataFromLocate(activity, "CONSULT_SEARCH_HISTORY_FILE"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onNext(List<String> list) {
                handleHistory(list);
            }

            public void handleHistory(List<String> list) {
                historyKeywords = list;
                historyView.setHistory(list);
                loadRecommend();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    protected void loadRecommend() {
        // Returns to the default panel before the request, whatever panel was showing.
        resultView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
        // onFailure is empty, so a failed recommendation load leaves the default panel without
        // account data.
        CTMediaCloudRequest.getInstance().requestPOAConsultSearchRecommend(memberId, POAConsultSearchEntity.class, new CmsBackgroundSubscriber<POAConsultSearchEntity>(this) {
            @Override
            public void onSuccess(POAConsultSearchEntity entity) {
                handleRecommendResult(entity);
            }

            public void handleRecommendResult(POAConsultSearchEntity entity) {
                loadingView.hideLoading();
                if (entity == null) {
                    return;
                }
                // The third argument depends on the other lists. Common accounts get true when
                // there is any history. Recommended accounts get true when there is history or at
                // least one common account. Example: empty history and two common accounts give
                // false and true.
                commonAccountView.setData(getString(R.string.common_poa), entity.getOftens(),!isHistoryEmpty(historyKeywords));
                recommendAccountView.setData(getString(R.string.recommend_poa), entity.getRecommends(),!isHistoryEmpty(historyKeywords) || !isAccountListEmpty(entity.getOftens()));
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    protected void performSearch(String newKeyword) {
        closeKeyboard();
        // Each new search starts on the recommend tab.
        viewPager.setCurrentItem(0);
        // The result handler reads the keyword field when it runs, so a search still in flight is
        // cancelled and only the latest keyword's answer is shown and saved.
        this.keyword = newKeyword;
        // Only a request still shown as loading is cancelled, so its late answer cannot overwrite
        // the panels for the new keyword.
        if (loadingView.isLoading()) {
            cancelApiRequest(searchRequest);
        }
        loadingView.showLoading();
        searchRequest = CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultRecommend(memberId, keyword, POASearchResultListEntity.class, new CmsBackgroundSubscriber<POASearchResultListEntity>(this) {
            @Override
            public void onSuccess(POASearchResultListEntity entity) {
                handleSearchResult(entity);
            }

            public void handleSearchResult(POASearchResultListEntity entity) {
                loadingView.hideLoading();
                // The keyword is saved to history on every successful answer, even one with no
                // results.
                historyView.saveKeyword(keyword);
                // Any one of the three sections with at least one item counts as a result.
                // Example: gov and politics empty but information holding three items still shows
                // resultView.
                if (entity != null && ((entity.getGov() != null && entity.getGov().getData() != null && entity.getGov().getData().size() > 0) || (entity.getPolitics() != null && entity.getPolitics().getData() != null && entity.getPolitics().getData().size() > 0) || (entity.getInformation() != null && entity.getInformation().getData() != null && entity.getInformation().getData().size() > 0))) {
                    defaultView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", keyword);
                    bundle.putSerializable("entity", entity);
                    // An attached recommend fragment gets the data directly. A fragment not yet
                    // attached gets it as arguments for when it is created.
                    if (recommendFragment.isAdded()) {
                        recommendFragment.setData(entity, keyword);
                    } else {
                        recommendFragment.setArguments(bundle);
                    }
                    // Only fragments not yet attached receive the new bundle; attached ones get
                    // their data through loadData when their page is selected.
                    if (!consultFragment.isAdded()) {
                        consultFragment.setArguments(bundle);
                    }
                    if (!infoFragment.isAdded()) {
                        infoFragment.setArguments(bundle);
                    }
                    commonAccountView.setExpanded(true);
                    recommendAccountView.setExpanded(true);
                } else {
                    defaultView.setVisibility(View.GONE);
                    resultView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failed view's retry, set in afterViewInit, calls performSearch again with
                // this keyword.
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clean:
                showKeyboard();
                resetSearch();
                break;
            case R.id.search_cancel:
                closeKeyboard();
                // Closes the screen with RESULT_CANCELED for the caller.
                finishActi(this, Activity.RESULT_CANCELED);
                break;
        }
    }

    protected void resetSearch() {
        // The search is cancelled before the loading view is hidden, so no late answer can swap
        // the panels back. The keyword field keeps its old value, so a later retry from the failed
        // view repeats that search.
        cancelApiRequest(searchRequest);
        loadingView.hideLoading();
        // Setting empty text fires onTextChanged, which hides the clear button again.
        searchEdit.setText("");
        noDataView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
        consultFragment.reset();
        infoFragment.reset();
        recommendFragment.reset();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the trimmed text is non-empty; spaces alone keep it
        // hidden.
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            clearView.setVisibility(View.GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Blank input shows a toast and returns false, leaving
        // the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                ToastUtils.show(this, getResources().getString(R.string.input_search_content));
                return false;
            }
            closeKeyboard();
            performSearch(searchEdit.getText().toString().trim());
            return true;
        }
        return false;
    }

    public void showKeyboard() {
        // The field must be focusable and focused before showSoftInput, since the input method
        // attaches to the focused view.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);
    }

    @Override
    public void onHistoryItemClick(int position, View view) {
        // The position indexes the history view's own list. The text is put in the field with the
        // cursor at the end, then searched.
        String historyStr = historyView.getList().get(position);
        searchEdit.setText(historyStr);
        searchEdit.setSelection(historyStr.length());
        performSearch(historyStr);
    }

    @Override
    public void onChangeTab(int position) {
        // Moving the pager triggers onPageSelected, which updates the indicator and loads the
        // page's data.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.setCurrentTab(position);
        // Page 0 receives its data inside performSearch, so only pages 1 and 2 load when they are
        // selected.
        if (position == 1) {
            consultFragment.loadData();
        } else  if (position == 2 ){
            infoFragment.loadData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Null counts as empty, because the history load may deliver null.
     */
    protected boolean isHistoryEmpty(List<String> list) {
        return list == null || list.size() <= 0;
    }
     protected boolean isAccountListEmpty(List<POAAccountEntity> list) {
        return list == null || list.size() <= 0;
    }
}
