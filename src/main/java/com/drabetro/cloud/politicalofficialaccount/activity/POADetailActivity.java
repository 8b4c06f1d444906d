/*
 * Shows one account's profile page: it loads the account detail, then pages through the account's
 * info list, and offers follow and unfollow, star rating, feedback, and menus for consulting,
 * services and the user's own items. Control runs from afterViewInit to loadAccountDetail, then
 * bindAccountDetail, refreshInfoList, requestInfoList and appendInfoItems. Pull-down resets
 * pageIndex to 1, and pull-up fetches the page pageIndex points at. The methods share accountId,
 * pageIndex, infoItems and the subscribed and subscribeRunning flags. Actions that need a login
 * call requireLogin, which starts the login with a LoginType; afterLogin, registered on EventBus
 * in initData and unregistered in onDestroy, resumes the action that matches that type.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.activity.ConsultFillQuestionActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAInfoAdapter;
import com.drabetro.cloud.politicalofficialaccount.helper.DepartmentPickerHelper;
import com.drabetro.cloud.politicalofficialaccount.helper.POAServiceHandler;
import com.drabetro.cloud.politicalofficialaccount.helper.POAInfoTypeHelper;
import com.drabetro.cloud.politicalofficialaccount.helper.InfoItemOpener;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ShareEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarResultView;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the title bar, subscribe button, bottom tabs and star view, pull-to-refresh
 * callbacks for the info list, and item clicks from the info adapter.
 */
public class POADetailActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * pageIndex is the 1-based page the next list request asks for, and each request asks for
     * pageSize items. pageIndex only advances after a non-empty page whose response says another
     * page follows.
     */
    private int pageIndex = 1, pageSize = 3;
    private RelativeLayout titleBackground;
    private TextView backButton, searchButton, moreButton;
    private TextView subscribeView;
    private TextView accountNameView;
    private TextView fansNumView;
    private TextView introductionView;
    private LoadingView listLoadingView, loadingView;
    private View consultView;
    private View serviceView;
    private View myView;
    private View notificationPointView;
    /**
     * Zero-based index of the star picked in the evaluation dialog, or -1 while none is picked.
     * submitScore sends it plus one.
     */
    private int selectedScore = -1;
    private ImageView avatarView, backgroundView;
    /**
     * accountId starts as the "accountid" intent extra and is replaced by the server's id in
     * bindAccountDetail. memberId is read once, when the activity is created.
     */
    private String accountId, memberId;
    /**
     * Request handles are kept so onDestroy can cancel any that are still pending.
     */
    private OpenCmsClient accountDetailRequest, infoListRequest, subscribeRequest, unsubscribeRequest, scoreRequest;
    private Dialog progressDialog;
    private List<POAInfoItemEntity> infoItems;
    private POAInfoAdapter adapter;
    private List<POAServiceEntity> serviceItems;
    private List<POAServiceEntity> consultMenuItems;
    private List<POAServiceEntity> myMenuItems;
    private POAStarResultView starResultView;
    private POADetailEntity detailEntity;
    private ShareEntity shareEntity;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    /**
     * subscribed mirrors the button state and chooses between subscribe and unsubscribe.
     * subscribeRunning blocks a second call while one is in flight, and each callback clears it.
     */
    private boolean subscribed;
    private boolean subscribeRunning;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the method named afterLogin for LoginAccountEntity events, so login results
        // reach this screen. onDestroy unregisters it.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        infoItems = new ArrayList<>();
        accountId = getIntent().getStringExtra("accountid");
        memberId = AccountUtils.getMemberId(this);
        // One progress dialog, created here, is reused for every score submission.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // The order of the consult menu matters: onClick treats position 0 as submitting a
        // question and position 1 as the history list. As with the service list, the last entry
        // has its bottom flag turned off.
        consultMenuItems = new ArrayList<>();
        consultMenuItems.add(new POAServiceEntity(getString(R.string.poa_go_to_submit_question)));
        POAServiceEntity historyEntity = new POAServiceEntity(getString(R.string.poa_history_question));
        historyEntity.setIsBottomVisible(false);
        consultMenuItems.add(historyEntity);

        // Only position 0 of this menu, my questions, is acted on in onClick. The collect and
        // notification entries do nothing when picked.
        myMenuItems = new ArrayList<>();
        myMenuItems.add(new POAServiceEntity(getString(R.string.poa_my_history_question)));
        myMenuItems.add(new POAServiceEntity(getString(R.string.my_collect)));
        POAServiceEntity messageEntity = new POAServiceEntity(getString(R.string.poa_consult_my_notification));
        messageEntity.setIsBottomVisible(false);
        myMenuItems.add(messageEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_detail_activity;
    }

    @Override
    protected void initView() {
        // loadingView covers the account detail and listLoadingView covers the info list.
        // afterViewInit gives each one a retry for its own load.
        loadingView = (LoadingView) findView(R.id.loading_view);
        listLoadingView = (LoadingView) findView(R.id.loading_view_list);

        initTitleBackground();
        initTitleBar();
        // moreButton and searchButton are both looked up by R.id.title_right, so they refer to the
        // same view. Its click is handled by the title_right case in onClick.
        moreButton = (TextView) findView(R.id.title_right);
        moreButton.setVisibility(View.VISIBLE);
        BgTool.setTextColorAndIcon(this, moreButton, R.string.text_icon_five_more);
        moreButton.setOnClickListener(this);

        avatarView = (ImageView) findView(R.id.poa_avatar);
        subscribeView = (TextView) findView(R.id.tv_subscribe);
        subscribeView.setOnClickListener(this);
        accountNameView = (TextView) findView(R.id.poa_account_name);
        fansNumView = (TextView) findView(R.id.poa_fans_num);
        introductionView = (TextView) findView(R.id.poa_introduction);

        consultView = findView(R.id.poa_detail_consult);
        consultView.setOnClickListener(this);
        serviceView = findView(R.id.poa_detail_service);
        serviceView.setOnClickListener(this);
        myView = findView(R.id.poa_detail_my);
        myView.setOnClickListener(this);

        notificationPointView = findView(R.id.mine_notification_point);
        int themeColor = ActivityUtils.getThemeColor(this);
        // Draws the notification dot as a 6 by 6 circle in the theme colour, with both gradient
        // stops the same.
        notificationPointView.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{themeColor, themeColor}, GradientDrawable.Orientation.LEFT_RIGHT));

        refreshView = (PullToRefreshRecyclerView) findView(R.id.pull_to_refresh_recycler_view);
        // Pull-down and pull-up events go to onPullDownToRefresh and onPullUpToRefresh below,
        // which drive the paging.
        refreshView.setOnRefreshListener(this);
        refreshView.setLastUpdatedLabel("");
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        adapter = new POAInfoAdapter(this);
        adapter.setOnItemClickListener(this);
        // The adapter stays empty until appendInfoItems hands it the first batch.
        recyclerView.setAdapter(adapter);

        // starResultView shows the account's current score. Tapping it opens the rating dialog
        // after the login check.
        starResultView = (POAStarResultView) findView(R.id.star_view);
        starResultView.setOnClickListener(this);
    }

    private void initTitleBar() {
        backButton = (TextView) findView(R.id.title_left);
        backButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_back);
        searchButton = (TextView) findView(R.id.title_right);
        searchButton.setVisibility(View.VISIBLE);
        BgTool.setTextColorAndIcon(this, searchButton, R.string.text_icon_search);
        searchButton.setOnClickListener(this);
    }

    /**
     * Sizes the header to the full screen width at half that height. For example, a 1080 px wide
     * screen gives a 540 px tall header.
     */
    private void initTitleBackground() {
        backgroundView = (ImageView) findView(R.id.background_image);
        titleBackground = (RelativeLayout) findView(R.id.title_background_rl);
        ViewGroup.LayoutParams lp = titleBackground.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        lp.height = lp.width / 2;
        titleBackground.setLayoutParams(lp);
    }

    @Override
    protected void afterViewInit() {
        // A tap on a failed state retries only the load that failed: the detail here, the info
        // list below.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadAccountDetail();
            }
        });
        listLoadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                refreshInfoList();
            }
        });
        loadAccountDetail();
    }

    private void loadAccountDetail() {
        // A detail request already under way is not repeated.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        accountDetailRequest = CTMediaCloudRequest.getInstance().requestPOAAccountDetail(memberId, accountId, POAAccountDetailEntity.class, new CmsSubscriber<POAAccountDetailEntity>(this) {
            @Override
            public void onSuccess(POAAccountDetailEntity result) {
                handleDetail(result);
            }

            // A null result or a result without an account shows the empty state. Anything else
            // shows content and binds.
            public void handleDetail(POAAccountDetailEntity result) {
                boolean noAccount = (result == null || result.getAccount() == null);
                if (noAccount) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                    if (result != null) {
                        bindAccountDetail(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadingView.showFailed();
            }
        });
    }

    /**
     * accountId is overwritten with the server's id before refreshInfoList runs, so the list
     * request uses the server's value. The service tab is shown only for a non-empty service list,
     * and the bottom flag of its last item is turned off.
     */
    private void bindAccountDetail(POAAccountDetailEntity entity) {
        if (entity != null) {
            accountId = "" + entity.getAccount().getAccountId();
            if (entity.getService() != null && entity.getService().getList() != null && entity.getService().getList().size() > 0) {
                serviceView.setVisibility(View.VISIBLE);
                serviceItems = entity.getService().getList();
                serviceItems.get(serviceItems.size() - 1).setIsBottomVisible(false);
            } else {
                serviceView.setVisibility(View.GONE);
            }
        }
        refreshInfoList();
        detailEntity = entity.getAccount();
        shareEntity = entity.getShare();
        if (detailEntity != null) {
            accountNameView.setText(detailEntity.getAccountName());
            // A fan count of zero hides the fans line. The text is still formatted.
            fansNumView.setVisibility(detailEntity.getSubscribeNum() == 0 ? View.GONE : View.VISIBLE);
            fansNumView.setText(String.format(getResources().getString(R.string.poa_fans_num), detailEntity.getSubscribeNum()));
            ImageLoaderUtils.display(detailEntity.getAvatar(), avatarView, ImageOptionsUtils.getListOptions(16));
            // The background image is loaded only when bgmode is non-zero and bgimg is non-empty.
            // Otherwise the header keeps its layout default.
            if (detailEntity.getBgmode() != 0 && !StringUtils.isEmpty(detailEntity.getBgimg())) {
                ImageLoaderUtils.display(detailEntity.getBgimg(), backgroundView, ImageOptionsUtils.getListOptions(18));
            }
            // Falls back to the no_desc text only when both desc and faqDes are empty. If faqDes
            // is set, desc is shown even when it is empty.
            final String desc = TextUtils.isEmpty(detailEntity.getDesc()) &&
                    TextUtils.isEmpty(detailEntity.getFaqDes()) ? getResources().getString(R.string.no_desc) : detailEntity.getDesc();
            introductionView.setText(desc);

            // The server marks a followed account with issubscribed equal to 1. Any other value
            // counts as not followed.
            subscribed = detailEntity.getIssubscribed() == 1;
            updateSubscribeButton(subscribed);
            // The server score is 1-based and the star view is 0-based. A score of 3 selects index
            // 2, and a score of 0 passes -1.
            starResultView.setSelected(detailEntity.getScore() - 1);
        }
    }

    /**
     * The guard and spinner apply only on this path, used by the first load and by retry. The pull
     * handlers call requestInfoList directly and do not touch listLoadingView.
     */
    private void refreshInfoList() {
        if (listLoadingView.isLoading()) {
            return;
        }
        listLoadingView.showLoading();
        requestInfoList();
    }

    private void requestInfoList() {
        // Uses the current pageIndex, so page 1 on the first call and the advanced index on later
        // scroll loads.
        infoListRequest = CTMediaCloudRequest.getInstance().requestPOAInfoList(memberId, 0, accountId, pageIndex, pageSize, POASearchInfoListEntity.class, new CmsBackgroundSubscriber<POASearchInfoListEntity>(this) {
            @Override
            public void onSuccess(POASearchInfoListEntity result) {
                handleInfoList(result);
            }

            public void handleInfoList(POASearchInfoListEntity result) {
                // Both completion calls are made, since either a pull-down or a pull-up may have
                // started the request.
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                boolean isEmpty = result == null || result.getData() == null || result.getData().size() <= 0;
                // Page 1 with no data shows the empty state. Otherwise items are appended.
                // Example: page 1 returns 3 items with nextpage true, pageIndex becomes 2, and the
                // next pull-up asks for page 2.
                if (pageIndex == 1 && isEmpty) {
                    listLoadingView.showEmpty();
                } else if (isEmpty) {
                    // An empty later page adds nothing and ends the scroll loads.
                    refreshView.setHasMoreData(false);
                } else {
                    listLoadingView.showContent();
                    appendInfoItems(result.getData());
                    if (!result.isNextpage()) {
                        refreshView.setHasMoreData(false);
                    } else {
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // A failure on a later page leaves the list already shown in place, with the
                // message.
                if (pageIndex == 1) {
                    listLoadingView.showFailed();
                } else {
                    ToastUtils.show(activity, message);
                }
            }
        });
    }

    /**
     * Callers pass only non-empty batches, so items.get(0) exists. Page 1 clears the list first,
     * which lets a pull-down replace rather than append. Example: two pages of 3 items give 8
     * entries, 3 items plus one header per page.
     */
    private void appendInfoItems(List<POAInfoItemEntity> items) {
        if (infoItems == null) {
            infoItems = new ArrayList<>();
        }
        if (pageIndex == 1) {
            infoItems.clear();
        }
        // Each loaded batch starts with a header item built from its first entry's date
        POAInfoItemEntity item = new POAInfoItemEntity(items.get(0).getCreatedStr());
        infoItems.add(item);
        infoItems.addAll(items);
        // The whole accumulated list, header entries included, is handed to the adapter each time.
        adapter.setData(infoItems);
    }

    /**
     * Writes subscribed as well as the button, so the flag and the button stay in step. Followed
     * shows a grey rounded button with the followed label; not followed shows the theme gradient
     * with the follow label.
     */
    private void updateSubscribeButton(boolean isSubscribed) {
        if (isSubscribed) {
            subscribed = true;
            subscribeView.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable((getResources().getDimension(R.dimen.DIMEN_24DP)), getResources().getColor(R.color.color_dedede)));
            subscribeView.setText(getResources().getString(R.string.attentioned_label));
        } else {
            subscribed = false;
            subscribeView.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), TemplateManager.getGradientThemeColor(this), GradientDrawable.Orientation.LEFT_RIGHT));
            subscribeView.setText(getResources().getString(R.string.attention_label));
        }
    }

    /**
     * Builds the share data for the more menu from the share block of the detail response. It
     * returns null when that block was missing or the detail has not loaded yet.
     */
    private NewsDetailEntity buildNewsDetail() {
        if (shareEntity != null) {
            NewsDetailEntity entity = new NewsDetailEntity();
            entity.appId = 700;
            entity.setSummary(shareEntity.getDesc());
            entity.setShare_url(shareEntity.getUrl());
            entity.setShare_image(shareEntity.getAvater());
            entity.setTitle(shareEntity.getTitle());
            return entity;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishActi(this, 1);
                break;
            case R.id.title_right:
                // In the more menu, position 1 opens feedback and every other position opens the
                // rating dialog after the login check.
                DepartmentPickerHelper.showMoreMenu(this, searchButton, buildNewsDetail(), new DepartmentPickerHelper.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(int position) {
                        if (position == 1) {
                            openFeedback();
                        } else {
                            if (requireLogin(LoginType.POA_EVALUATION)) {
                                showEvaluationDialog();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_subscribe:
                // The action depends on the current subscribed flag, which updateSubscribeButton
                // keeps current after each success.
                if (subscribed) {
                    unsubscribe();
                } else {
                    subscribe();
                }
                break;
            case R.id.poa_detail_consult:
                DepartmentPickerHelper.showMenu(this, consultView, consultMenuItems, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            if (requireLogin(LoginType.ADD_POA_CONSULT)) {
                                openConsultFill();
                            }
                        } else if (position == 1) {
                            openConsultList();
                        }
                    }
                });
                break;
            case R.id.poa_detail_service:
                // No menu is shown when the account has no services.
                if (serviceItems == null || serviceItems.size() == 0) return;
                DepartmentPickerHelper.showMenu(this, serviceView, serviceItems, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Services are opened by their position in serviceItems, which is the same
                        // list the menu shows.
                        POAServiceHandler.openService(activity, serviceItems.get(position));
                    }
                });
                break;
            case R.id.poa_detail_my:
                DepartmentPickerHelper.showMenu(this, myView, myMenuItems, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0 && requireLogin(LoginType.POA_ACCOUNT_MY_CONSULT)) {
                            openMyConsult();
                        }
                    }
                });
                break;
            case R.id.star_view:
                if (requireLogin(LoginType.POA_EVALUATION)) {
                    showEvaluationDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The star listener only records selectedScore. Submit, position 0, does nothing until a star
     * is picked. Position 1 opens feedback instead.
     */
    private void showEvaluationDialog() {
        DepartmentPickerHelper.showEvaluation(activity, new DepartmentPickerHelper.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int position) {
                switch (position) {
                    case 0:
                        if (selectedScore == -1) return;
                        submitScore();
                        break;
                    case 1:
                        openFeedback();
                        break;
                    default:
                        break;
                }
            }
        }, new POAStarView.OnStarSelectedListener() {
            @Override
            public void onStarSelected(int position) {
                selectedScore = position;
            }
        });
    }

    private void submitScore() {
        progressDialog.show();
        // The member id is read fresh here, because the user may have just logged in. The score is
        // 1-based: picking the fourth star, index 3, sends 4.
        scoreRequest = CTMediaCloudRequest.getInstance().submitPOAScore(accountId, AccountUtils.getMemberId(this), selectedScore + 1, new CmsBackgroundSubscriber<String>(this) {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                ToastUtils.show(activity, getString(R.string.broke_comment_commit));
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                ToastUtils.show(activity, message);
            }
        });
    }

    private void openFeedback() {
        Intent intent = new Intent(activity, POAFeedBackActivity.class);
        // Hands the loaded account detail to the feedback screen, which reads it under the same
        // key with getSerializableExtra.
        intent.putExtra("POADetailEntity", detailEntity);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * A response data value of 1 means the follow took effect and flips the button. Any other
     * value leaves the button as it is and shows the already-followed label.
     */
    public void subscribe() {
        if (subscribeRunning) {
            return;
        }
        subscribeRunning = true;
        subscribeRequest = CTMediaCloudRequest.getInstance().subscribePOA(AccountUtils.getMemberId(this), "" + accountId, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon result) {
                handleResult(result);
            }

            public void handleResult(PlatformCommon data) {
                if (data.getData() == 1) {
                    updateSubscribeButton(true);
                    showToast(R.string.attention_success);
                } else {
                    showToast(R.string.attentioned_label);
                }
                subscribeRunning = false;
            }

            @Override
            public void onFailure(String message) {
                showToast(R.string.attention_fail);
                subscribeRunning = false;
            }
        });
    }

    /**
     * A data value of 1 flips the button back to follow. A null response changes nothing, but the
     * in-flight flag is still cleared.
     */
    public void unsubscribe() {
        if (subscribeRunning) {
            return;
        }
        subscribeRunning = true;
        unsubscribeRequest = CTMediaCloudRequest.getInstance().unSubscribePOA(AccountUtils.getMemberId(this), "" + accountId, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon result) {
                handleResult(result);
            }

            public void handleResult(PlatformCommon data) {
                if (data != null) {
                    if (data.getData() == 1) {
                        updateSubscribeButton(false);
                        showToast(R.string.attention_cancel_success);
                    } else {
                        showToast(R.string.attention_cancel_fail);
                    }
                }
                subscribeRunning = false;
            }

            @Override
            public void onFailure(String message) {
                showToast(R.string.attention_cancel_fail);
                subscribeRunning = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(accountDetailRequest);
        cancelApiRequest(infoListRequest);
        cancelApiRequest(subscribeRequest);
        cancelApiRequest(unsubscribeRequest);
        cancelApiRequest(scoreRequest);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageIndex = 1;
        requestInfoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Asks for pageIndex, which was already advanced after the last page that reported more
        // data.
        requestInfoList();
    }

    /**
     * A user counts as logged in when an account exists with a non-empty member id. Otherwise a
     * dialog offers a login carrying loginType, and false is returned so the caller stops;
     * afterLogin later resumes the action.
     */
    protected boolean requireLogin(final LoginType loginType) {
        final AccountEntity account = AccountUtils.getAccountEntity(this);
        if (account == null || StringUtils.isEmpty(account.getMemberid())) {
            DialogUtils.getInstance(this)
                    .createAlertDialog(null, getString(R.string.please_login), getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, loginType);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * Runs only for successful logins. Each login type resumes the action that asked for it, and
     * other types are ignored.
     */
    public void afterLogin(LoginAccountEntity entity) {
        if (entity.isSuccess) {
            if (entity.loginType == LoginType.ADD_POA_CONSULT) {
                openConsultFill();
            } else if (entity.loginType == LoginType.POA_EVALUATION) {
                showEvaluationDialog();
            } else if (entity.loginType == LoginType.POA_ACCOUNT_MY_CONSULT) {
                openMyConsult();
            }
        }
    }

    private void openConsultFill() {
        Intent intent = new Intent(this, ConsultFillQuestionActivity.class);
        intent.putExtra("accountId", accountId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void openMyConsult() {
        Intent intent = new Intent(this, POAAccountMyConsultActivity.class);
        intent.putExtra("accountId", accountId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void openConsultList() {
        Intent intent = new Intent(this, POAAccountConsultListActivity.class);
        intent.putExtra("accountId", accountId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Positions index infoItems, which includes the per-batch header entries. Those header
        // entries count toward positions just like content items.
        POAInfoItemEntity item = infoItems.get(position);
        // Items of type 2 are not opened
        if (POAInfoTypeHelper.getType(item) != 2) {
            InfoItemOpener.open(this, item, view);
        }
    }
}
