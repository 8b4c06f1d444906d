/*
 * Asks a question of the account named by the "accountId" extra. initView binds two text fields
 * and the submit button; a tap on submit sends the trimmed title and content with the member id
 * from AccountUtils. Success shows a toast and closes the screen, and failure shows the server's
 * message.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * Asks the account in the "accountId" extra a question: a title and a content, sent to the server.
 */
public class ConsultFillQuestionActivity extends BaseActivity {
    private EditText titleEdit, contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_fill_question_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.poa_go_to_submit_question);
        // Kept in fields so onClick can read their text when submit is tapped.
        titleEdit = (EditText) findView(R.id.et_title);
        contentEdit = (EditText) findView(R.id.et_content);
        // The submit button is the only view that gets this as a listener, so every onClick here
        // is a submit.
        findView(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Both texts are trimmed before sending; the member id is null when nobody is signed in.
        CTMediaCloudRequest.getInstance().submitPOAConsultQuestion(getIntent().getStringExtra("accountId"), AccountUtils.getMemberId(this),
                titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show(activity, getString(R.string.broke_comment_commit));
                        // The type argument 1 has no effect; the screen just finishes.
                        finishActi(activity, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Shows the failure message and leaves the screen open with the entered
                        // text, so the user can retry.
                        ToastUtils.show(activity, message);
                    }
                });
    }
}
