/*
 * Collects written feedback for the account passed in by the detail screen and posts it with the
 * account id and the current member id. Each text change recounts the trimmed text, and commit is
 * enabled only while that text is non-empty. The screen closes only after a successful post.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class POAFeedBackActivity extends BaseActivity implements TextWatcher {
    private POADetailEntity detailEntity;
    private TitleView titleView;
    private TextView commitView;
    private TextView countView;
    private EditText contentEdit;
    private Dialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Put in the intent by POADetailActivity.openFeedback under this key.
        detailEntity = (POADetailEntity) getIntent().getSerializableExtra("POADetailEntity");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_feedback_activity;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.feedback);
        // commitView is the title's right text, which showRightText wires to this activity's
        // onClick.
        commitView = (TextView) findView(R.id.title_right);
        titleView.showRightText(R.string.commit, this);
        contentEdit = (EditText)findView(R.id.et_content);
        contentEdit.addTextChangedListener(this);
        countView = (TextView) findView(R.id.text_num);
        // The counter shows the trimmed length against 240. For example, "  hi " shows 2/240.
        countView.setText("0/240");
    }

    @Override
    protected void afterViewInit() {
        // Commit starts disabled, as for an empty text.
        onTextChanged(contentEdit.getText(), 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        progressDialog.show();
        // Leading and trailing spaces are dropped before sending, matching the count shown.
        String content = contentEdit.getText().toString().trim();
        CTMediaCloudRequest.getInstance().submitPOASuggestion("" + detailEntity.getAccountId(), AccountUtils.getMemberId(this), content, new CmsBackgroundSubscriber<String>(this) {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                ToastUtils.show(activity, getString(R.string.broke_comment_commit));
                // Only success closes the screen. On failure the text stays so the user can retry.
                finishActi(activity, 1);
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                ToastUtils.show(activity, message);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself, trimmed, so text made only of spaces keeps commit disabled and
        // the counter at 0.
        String txt = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(txt)) {
            countView.setText("0/240");
            commitView.setEnabled(false);
            commitView.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
        } else {
            countView.setText(txt.length() + "/240");
            commitView.setEnabled(true);
            commitView.setTextColor(ActivityUtils.getThemeColor(this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
