/*
 * Form for rating one reply. Three radio groups (attitude, whether the problem was solved, and
 * result) each offer satisfied, common or dissatisfied, which map to 1, 2 and 3, and there is an
 * optional text suggestion. The commit button is enabled only when every group has a choice, and
 * any change in any group rechecks this. On a successful submit the screen returns RESULT_OK with
 * a ConsultEvaluationEntity under "evaluation" and finishes, and the detail screen reads that
 * result. Every choice button gets theme-coloured checked styling from styleChoiceButton.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drabetro.cloud.utils.ButtonStateUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultEvaluationEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 评价
 */
public class POAConsultEvaluationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TitleView titleView;
    private RadioGroup attitudeGroup;
    private RadioButton attitudeSatisfied;
    private RadioButton attitudeCommon;
    private RadioButton attitudeDissatisfied;
    private RadioGroup solveGroup;
    private RadioButton solveSatisfied;
    private RadioButton solveCommon;
    private RadioButton solveDissatisfied;
    private RadioGroup resultGroup;
    private RadioButton resultSatisfied;
    private RadioButton resultCommon;
    private RadioButton resultDissatisfied;
    private EditText suggestionInput;
    private Button commitButton;

    private String replyId;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_evaluation_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reply id sent with the submission; it is read once and used unchanged.
        replyId = getIntent().getStringExtra("replyid");
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.poa_evaluation_service);

        //工作态度评价
        attitudeGroup = (RadioGroup) findView(R.id.worker_attitude_radio_group);
        attitudeGroup.setOnCheckedChangeListener(this);
        attitudeSatisfied = (RadioButton) findView(R.id.worker_attitude_satisfied);
        attitudeCommon = (RadioButton) findView(R.id.worker_attitude_common);
        attitudeDissatisfied = (RadioButton) findView(R.id.worker_attitude_dissatisfied);
        styleChoiceButton(attitudeSatisfied);
        styleChoiceButton(attitudeCommon);
        styleChoiceButton(attitudeDissatisfied);

        //问题是否解决评价
        solveGroup = (RadioGroup) findView(R.id.is_solve_radio_group);
        solveGroup.setOnCheckedChangeListener(this);
        solveSatisfied = (RadioButton) findView(R.id.solve_satisfied);
        solveCommon = (RadioButton) findView(R.id.solve_common);
        solveDissatisfied = (RadioButton) findView(R.id.solve_dissatisfied);
        styleChoiceButton(solveSatisfied);
        styleChoiceButton(solveCommon);
        styleChoiceButton(solveDissatisfied);

        //工作结果评价
        resultGroup = (RadioGroup) findView(R.id.result_satisfy_radio_group);
        resultGroup.setOnCheckedChangeListener(this);
        resultSatisfied = (RadioButton) findView(R.id.result_satisfied);
        resultCommon = (RadioButton) findView(R.id.result_satisfy_common);
        resultDissatisfied = (RadioButton) findView(R.id.result_dissatisfied);
        styleChoiceButton(resultSatisfied);
        styleChoiceButton(resultCommon);
        styleChoiceButton(resultDissatisfied);

        //建议
        suggestionInput = (EditText) findView(R.id.et_suggestion);
        //提交按钮
        commitButton = (Button) findView(R.id.commit_evaluation);
        commitButton.setOnClickListener(this);
    }

    //按钮样式
    private void styleChoiceButton(RadioButton radioButton) {
        // Each button gets its own StateListDrawable, because a drawable tracks the state of the
        // one view it is set on.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        // Checked look: a rectangle built from the theme color, white, and the 2dp and 1dp
        // dimensions.
        GradientDrawable checked = ShapeUtils.createRectangleGradientDrawableWithBorder(getResources()
                .getDimension(R.dimen.DIMEN_2DP), ActivityUtils.getThemeColor(this), getResources().getColor(R.color
                .color_ffffff), (int) getResources().getDimension(R.dimen.DIMEN_1DP));
        Drawable nonChecked = getResources().getDrawable(R.drawable.shape_rectangle_dedede_corners_2);
        // The checked state is added first, because a StateListDrawable uses the first state set
        // that matches.
        backgroundDrawable.addState(new int[]{android.R.attr.state_checked}, checked);
        backgroundDrawable.addState(new int[]{-android.R.attr.state_checked}, nonChecked);
        radioButton.setBackground(backgroundDrawable);

        // Colors pair with states by index: the theme color when checked, grey 666666 when not.
        int[] colors = new int[]{ActivityUtils.getThemeColor(this), getResources().getColor(R.color.color_666666)};
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
        ColorStateList tintList = new ColorStateList(states, colors);
        radioButton.setTextColor(tintList);
    }

    @Override
    protected void afterViewInit() {
        // Runs once after layout so the button starts disabled unless the layout already has a
        // choice checked in every group.
        refreshCommitButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_evaluation:
                submitEvaluation();
                break;
            default:
                break;
        }
    }

    //提交评价
    private void submitEvaluation() {
        // Trimmed before sending; an empty suggestion is allowed.
        final String suggestion = suggestionInput.getText().toString().trim();
        final int rate1 = getAttitudeRate();
        final int rate2 = getSolveRate();
        final int rate3 = getResultRate();
        // The request handle is not kept, so nothing cancels it when the screen closes.
        CTMediaCloudRequest.getInstance().commitPOAConsultEvaluation(replyId, suggestion, rate1, rate2, rate3, new
                CmsBackgroundSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(activity, R.string.evaluation_success);

                        ConsultEvaluationEntity evaluation = new ConsultEvaluationEntity();
                        // The rates sent to the server are the ones returned to the caller. The
                        // returned entity carries only the three rates and the text.
                        evaluation.setRate1(rate1);
                        evaluation.setRate2(rate2);
                        evaluation.setRate3(rate3);
                        evaluation.setText(suggestion);
                        setResult(RESULT_OK, new Intent().putExtra("evaluation", evaluation));
                        finishActi(activity, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity, R.string.evaluation_fail);
                    }
                });
    }

    // 1 满意，2 一般，3 不满意
    private int getAttitudeRate() {
        // Any id other than common or dissatisfied gives 1, including no selection. Commit stays
        // disabled until each group is answered, so that case does not normally reach a submit.
        switch (attitudeGroup.getCheckedRadioButtonId()) {
            case R.id.worker_attitude_common:
                return 2;
            case R.id.worker_attitude_dissatisfied:
                return 3;
            case R.id.worker_attitude_satisfied:
            default:
                return 1;
        }
    }

    /**
     * Same 1/2/3 mapping and default as getAttitudeRate, applied to the solve group.
     */
    private int getSolveRate() {
        switch (solveGroup.getCheckedRadioButtonId()) {
            case R.id.solve_common:
                return 2;
            case R.id.solve_dissatisfied:
                return 3;
            case R.id.solve_satisfied:
            default:
                return 1;
        }
    }

    /**
     * Same 1/2/3 mapping and default, applied to the result group.
     */
    private int getResultRate() {
        switch (resultGroup.getCheckedRadioButtonId()) {
            case R.id.result_satisfy_common:
                return 2;
            case R.id.result_dissatisfied:
                return 3;
            case R.id.result_satisfied:
            default:
                return 1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // All three groups share this listener, so a change in any one of them rechecks the
        // button.
        refreshCommitButton();
    }

    /**
     * Checks the groups in order and stops at the first group with nothing checked. For example,
     * with attitude and solve answered but result empty, the button is disabled.
     */
    public void refreshCommitButton() {
        boolean enabled = true;
        if (!(attitudeCommon.isChecked() || attitudeSatisfied.isChecked() || attitudeDissatisfied.isChecked())) {
            enabled = false;
        } else if (!(solveCommon.isChecked() || solveSatisfied.isChecked() || solveDissatisfied.isChecked())) {
            enabled = false;
        } else if (!(resultCommon.isChecked() || resultSatisfied.isChecked() || resultDissatisfied.isChecked())) {
            enabled = false;
        }
        ButtonStateUtils.setButtonState(this, commitButton, enabled);
    }
}
