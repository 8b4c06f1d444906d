/*
 * Detail screen for one consultation. It loads the consultation by contentId and memberId, turns
 * the response into adapter rows (the question, each reply, and an optional evaluation row), and
 * offers follow and like toggles in a bottom bar. Follow needs a signed-in account, while like
 * does not. The loaded detail entity is shared state: both toggles change its counters in place.
 * myConsult, worked out while the rows are built, decides whether the bottom bar shows and whether
 * an evaluation returned by a child screen replaces the last row. Each request handle is kept so
 * onDestroy can cancel it.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAConsultDetailAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultEvaluationEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政详情
 */
public class POAConsultDetailActivity extends BaseActivity implements LoadingView.OnFailedClickListener {

    private TitleView titleView;
    private LoadingView loadingView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private LinearLayout bottomLayout;
    private RelativeLayout attentionLayout;
    private TextView attentionIcon;
    private RelativeLayout diggLayout;
    private TextView diggIcon;
    private TextView diggNum;
    private POAConsultDetailAdapter adapter;
    private OpenCmsClient loadRequest;
    private OpenCmsClient followRequest;
    private OpenCmsClient diggRequest;

    private String contentId;
    private String memberId;
    /**
     * Dismissed in the like and follow callbacks whenever it happens to be showing.
     */
    private Dialog progressDialog;
    private POAConsultDetailEntity detail;
    private boolean myConsult;
    /**
     * Tint for icons in their active state, meaning liked or followed.
     */
    private int themeColor;
    /**
     * Local like state. It starts false, to match the grey icon set in afterViewInit, and flips on
     * each successful like request.
     */
    private boolean digged;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentId");
        // Read when the screen opens, for the ownership check; the follow request reads the member
        // signed in when it is sent.
        memberId = AccountUtils.getMemberId(this);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        themeColor = ActivityUtils.getThemeColor(this);
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = (RecyclerViewWithHeaderFooter) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new POAConsultDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        attentionLayout = (RelativeLayout) findView(R.id.rl_attention);
        attentionLayout.setOnClickListener(this);
        attentionIcon = (TextView) findView(R.id.attention_icon);
        diggLayout = (RelativeLayout) findView(R.id.rl_digg);
        diggLayout.setOnClickListener(this);
        diggIcon = (TextView) findView(R.id.digg_icon);
        diggNum = (TextView) findView(R.id.digg_num);
    }

    @Override
    protected void afterViewInit() {
        BgTool.setTextColorAndIcon(activity, diggIcon, R.string.text_icon_comment_support, R.color.color_666666);
        //是不是我的问政
        bottomLayout.setVisibility(myConsult ? View.GONE : View.VISIBLE);
        loadDetail();
    }

    private void loadDetail() {
        // Stops a second load from starting while one is running, for example when the retry view
        // is tapped twice.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        loadRequest = CTMediaCloudRequest.getInstance().requestPOAConsultDetail(contentId, memberId, POAConsultDetailEntity.class, new CmsSubscriber<POAConsultDetailEntity>(this) {
            @Override
            public void onSuccess(POAConsultDetailEntity entity) {
                // A null response shows the empty state and leaves detail unassigned.
                if (entity == null) {
                    loadingView.showNoData();
                    return;
                }
                loadingView.stopLoading();
                detail = entity;
                //分装数据
                refreshItems();
                // refreshItems has worked out whether this is the member's own consultation.
                bottomLayout.setVisibility(myConsult ? View.GONE : View.VISIBLE);
                // false keeps the initial render silent; only a user toggle shows the follow or
                // unfollow toast.
                refreshFollowState(false);
                diggNum.setText(String.format(getString(R.string.digg_num), entity.getDigg()));
            }

            @Override
            public void onFailure(String message) {
                loadingView.showFailed();
            }
        });

    }

    private void refreshItems() {
        // Rows are built in a fixed order: the question, then the replies in server order, then
        // optionally one evaluation row. For example, two replies with rated_open 1 give four
        // rows, and the evaluation row is filled from the second reply.
        List<POAConsultDetailItemEntity> items = new ArrayList<>();

        //第一条
        POAConsultDetailItemEntity question = new POAConsultDetailItemEntity();
        question.setQuestion(detail);
        items.add(question);
        //问政回复
        if (detail.getReply() != null && detail.getReply().size() > 0) {
            for (ConsultReply consultReply : detail.getReply()) {
                POAConsultDetailItemEntity item = new POAConsultDetailItemEntity();
                item.setReply(consultReply);
                items.add(item);
            }
            // myConsult is set only when there is at least one reply and both member ids are
            // non-empty. In every other case it keeps its previous value, which starts as false.
            if (!TextUtils.isEmpty(memberId)
                    && detail.getMember() != null
                    && !TextUtils.isEmpty(detail.getMember().getMemberid())) {
                myConsult = memberId.equals(detail.getMember().getMemberid());
            }
            //评价
            if (detail.getRated_open() == 1) {
                ConsultReply consultReply = detail.getReply().get(detail.getReply().size() - 1);
                POAConsultDetailItemEntity item = new POAConsultDetailItemEntity();
                item.setMyConsult(myConsult);
                ConsultEvaluationEntity evaluation = new ConsultEvaluationEntity();
                evaluation.setRate1(consultReply.getRate1());
                evaluation.setRate2(consultReply.getRate2());
                evaluation.setRate3(consultReply.getRate3());
                evaluation.setReply_day(consultReply.getReply_day());
                evaluation.setReplyid(consultReply.getReplyid());
                evaluation.setText(consultReply.getRate_message());
                item.setEvaluation(evaluation);
                items.add(item);
            }
            adapter.setList(items);
        } else {
            // With no replies, the list holds just the question row.
            adapter.setList(items);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_attention:
                // Only following is behind the login check; liking goes straight to the request.
                if (checkLoggedIn()) {
                    toggleFollow();
                }
                break;
            case R.id.rl_digg:
                toggleDigg();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailedClick() {
        loadDetail();
    }

    //点赞
    private void toggleDigg() {
        // The same request is sent for both like and unlike. On success the local digged flag
        // decides which way to go, and the count changes by one on the device: 5 becomes 6 on the
        // first success and goes back to 5 on the next.
        diggRequest = CTMediaCloudRequest.getInstance().poaConsultDigg(contentId, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!digged) {
                    digged = true;
                    BgTool.setTextColorAndIcon(activity, diggIcon, R.string.text_icon_comment_supported);
                    diggIcon.setTextColor(themeColor);
                    detail.setDigg(detail.getDigg() + 1);
                } else {
                    digged = false;
                    BgTool.setTextColorAndIcon(activity, diggIcon, R.string.text_icon_comment_support,
                            R.color.color_666666);
                    detail.setDigg(detail.getDigg() - 1);
                }
                diggNum.setText(String.format(getString(R.string.digg_num), detail.getDigg()));
                // Called after every successful toggle, whether it was a like or an unlike.
                ActivityUtils.getIntegarl(activity, "SYS_LIKE");
            }

            @Override
            public void onFailure(String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(activity, message);
            }
        });
    }

    //关注
    private void toggleFollow() {
        // Reads the member id at the moment the request is sent, so an account that signed in
        // after the screen opened is used.
        followRequest = CTMediaCloudRequest.getInstance().poaConsultFollow(contentId, AccountUtils.getMemberId(this), new
                CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Flips the state on the device: 0 becomes 1, and any non-zero value
                        // becomes 0. refreshFollowState(true) then redraws the icon and shows the
                        // matching toast.
                        detail.setIs_follow(detail.getIs_follow() == 0 ? 1 : 0);
                        refreshFollowState(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, message);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //刷新关注的状态
    private void refreshFollowState(boolean showMessage) {
        // Only the value 1 counts as followed; every other value draws the unfollowed icon.
        if (detail.getIs_follow() == 1) {
            BgTool.setTextColorAndIcon(activity, attentionIcon, R.string.text_icon_five_collected);
            attentionIcon.setTextColor(themeColor);
            if (showMessage) {
                ToastUtils.show(activity, getResources().getString(R.string.attention_success));
                detail.setIs_follow(1);
            }
        } else {
            BgTool.setTextColorAndIcon(activity, attentionIcon, R.string.text_icon_five_uncollected,
                    R.color.color_666666);
            if (showMessage) {
                ToastUtils.show(activity, getResources().getString(R.string.attention_cancel));
                detail.setIs_follow(0);
            }
        }
    }

    //检查是否登录
    private boolean checkLoggedIn() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(this);
        // A missing account or an empty member id counts as signed out. The method returns false
        // at once, and the follow is not retried after a later login from the dialog.
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.please_login), getString(R.string
                            .login),
                    null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View views) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, LoginType
                                    .POA_CONSULT_DETAIL);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View views) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Each field holds only the most recent request of its kind, because repeated taps
        // overwrite it, so only those latest requests are passed to cancelApiRequest.
        super.onDestroy();
        cancelApiRequest(loadRequest);
        cancelApiRequest(diggRequest);
        cancelApiRequest(followRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying request code 111 is handled here.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // Nothing is updated until rows exist, that is, until a load has succeeded.
            if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
                return;
            }
            // Evaluations are applied only to the member's own consultation.
            if (myConsult) {
                // Takes whichever row is last. That row is the evaluation row only when replies
                // exist and rated_open was 1.
                POAConsultDetailItemEntity entity = adapter.getList().get(adapter.getList().size() -
                        1);
                ConsultEvaluationEntity evaluation = (ConsultEvaluationEntity) data
                        .getSerializableExtra("evaluation");
                if (evaluation != null) {
                    entity.setEvaluation(evaluation);
                    adapter.notifyItemChanged(adapter.getList().size() - 1);
                }
            }
        }
    }
}
