/*
 * A three-tab indicator bar whose layout and underline drawable subclasses can replace through
 * getLayoutId and getLineDrawable. Every constructor runs initView, which inflates the layout,
 * finds the views, wires clicks and shows tab 0. A click or setCurrentTab goes through the
 * overridable updateTabState, which by default repaints the text colours and underlines through
 * showTab. A click also passes the tab index to the listener.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.tcrbs.R;

/**
 * 三个标签的指示条：选中的标签用主题色并显示下划线
 */
public class ConsultIndicatorView extends LinearLayout implements View.OnClickListener {
    protected TextView firstTabText, secondTabText, thirdTabText;
    protected View firstLine, secondLine, thirdLine;
    protected int normalColor, selectedColor;
    protected OnChangeTabListener tabClickListener;

    public ConsultIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public ConsultIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConsultIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // getLayoutId is called during construction, so an override must not rely on subclass
        // fields, which are not yet set.
        inflate(context, getLayoutId(), this);
        normalColor = getResources().getColor(R.color.color_333333);
        // selectedColor must be set before the loop below, because getLineDrawable reads it.
        selectedColor = ActivityUtils.getThemeColor(context);
        firstTabText = (TextView) findViewById(R.id.tv_one);
        secondTabText = (TextView) findViewById(R.id.tv_two);
        thirdTabText = (TextView) findViewById(R.id.tv_three);
        firstLine = findViewById(R.id.line_one);
        secondLine = findViewById(R.id.line_two);
        thirdLine = findViewById(R.id.line_three);
        // Index i pairs each click area with its underline: 0 goes with rl_one and line_one, and
        // so on.
        for (int i = 0; i < 3; i++) {
            findViewById(new int[]{R.id.rl_one, R.id.rl_two, R.id.rl_three}[i]).setOnClickListener(this);
            // Each underline gets its own drawable from getLineDrawable.
            new View[]{firstLine, secondLine, thirdLine}[i].setBackgroundDrawable(getLineDrawable());
        }
        // Not updateTabState: a subclass's override would run before its own views are found.
        showTab(0);
    }

    protected int getLayoutId() {
        return R.layout.poa_consult_indicator_view;
    }

    protected Drawable getLineDrawable() {
        return new ColorDrawable(selectedColor);
    }

    public void setTabTitles(int first, int second, int third) {
        firstTabText.setText(first);
        secondTabText.setText(second);
        thirdTabText.setText(third);
    }

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        tabClickListener = listener;
    }

    /**
     * Goes through updateTabState so that a subclass override also sees programmatic changes; no
     * listener is called.
     */
    public void setCurrentTab(int index) {
        updateTabState(index);
    }

    public void updateTabState(int index) {
        showTab(index);
    }

    private void showTab(int index) {
        TextView[] texts = {firstTabText, secondTabText, thirdTabText};
        View[] lines = {firstLine, secondLine, thirdLine};
        // Only an index from 0 to 2 marks a tab; any other index shows all three as unselected.
        for (int i = 0; i < 3; i++) {
            texts[i].setTextColor(i == index ? selectedColor : normalColor);
            lines[i].setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than the three click areas map to -1 and are ignored.
        int index = v.getId() == R.id.rl_one ? 0 : v.getId() == R.id.rl_two ? 1 : v.getId() == R.id.rl_three ? 2 : -1;
        if (index >= 0) {
            updateTabState(index);
            if (tabClickListener != null) {
                tabClickListener.onChangeTab(index);
            }
        }
    }

    public interface OnChangeTabListener {
        void onChangeTab(int position);
    }
}
