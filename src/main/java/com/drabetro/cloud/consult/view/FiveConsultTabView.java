/*
 * Shows either two tabs, left and right, inside a bordered container, or a single title in their
 * place, depending on style. It stays hidden after construction until one of the style setters
 * runs. Tapping a tab restyles both tabs through selectTab and tells the registered
 * OnTabChangeListener whether the left tab was chosen. Calling selectTab directly restyles the
 * tabs without notifying.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.tcrbs.R;

public class FiveConsultTabView extends LinearLayout implements View.OnClickListener {

    protected TextView singleTitleView;
    protected LinearLayout tabLayout;
    protected TextView leftTab;
    protected TextView rightTab;
    /**
     * 2 shows the single title and any other value shows the tabs; 1 also puts the title on the
     * right tab.
     */
    protected int style;
    /**
     * Read once at init for the unselected tab's text, while the selected tab's fill re-reads the
     * theme color each time.
     */
    protected int themeColor;
    /**
     * White, used for the selected tab's text on its theme-colored fill.
     */
    protected int normalColor;

    public FiveConsultTabView(Context context) {
        this(context, null);
    }

    public FiveConsultTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveConsultTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.five_header_consult_tab, this);

        normalColor = context.getResources().getColor(R.color.color_ffffff);
        themeColor = ActivityUtils.getThemeColor(context);

        singleTitleView = (TextView) findViewById(R.id.single_title);
        tabLayout = (LinearLayout) findViewById(R.id.consult_tab_ll);
        // Requires the container's background to be a GradientDrawable, or the cast throws
        // ClassCastException; gives it a 1dp border in the theme color.
        DrawableUtils.setStroke((GradientDrawable) tabLayout.getBackground(), (int) getResources().getDimension(R.dimen.DIMEN_1DP), ActivityUtils.getThemeColor(context));

        leftTab = (TextView) findViewById(R.id.tv_left);
        rightTab = (TextView) findViewById(R.id.tv_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        // The left tab starts selected.
        selectTab(true);

        // Hidden until setStyle makes it visible.
        setVisibility(GONE);
    }

    public void setStyle(int style) {
        this.style = style;
        if (style == 2) {
            tabLayout.setVisibility(GONE);
            singleTitleView.setVisibility(VISIBLE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            singleTitleView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    public void setTitleAndStyle(String title, int style) {
        setStyle(style);
        singleTitleView.setText(title);
        // Example: setTitleAndStyle("Q", 1) puts the department string on the left tab and "Q" on
        // the right; any other style reverses this.
        if (style == 1) {
            rightTab.setText(title);
            leftTab.setText(R.string.department);
        } else {
            leftTab.setText(title);
            rightTab.setText(R.string.department);
        }
    }

    public void setTitleResAndStyle(int resId, int style) {
        Resources resources = getContext().getResources();
        String title = resources.getString(resId);
        setTitleAndStyle(title, style);
    }

    /**
     * Both texts are string resource ids.
     */
    public void setTabTextsAndStyle(int leftText, int rightText, int style) {
        setStyle(style);
        leftTab.setText(leftText);
        rightTab.setText(rightText);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the listener receives true for the left tab.
        if (v.getId() == R.id.tv_left) {
            selectTab(true);
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(true);
            }
        } else if (v.getId() == R.id.tv_right) {
            selectTab(false);
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(false);
            }
        }
    }

    public void selectTab(boolean isLeft) {
        // The selected tab gets a theme-colored fill with white text and the other a white fill
        // with theme-colored text; both backgrounds must be GradientDrawables.
        if (isLeft) {
            leftTab.setTextColor(normalColor);
            rightTab.setTextColor(themeColor);
            DrawableUtils.setSolidColor((GradientDrawable) leftTab.getBackground(), ActivityUtils.getThemeColor(getContext()));
            DrawableUtils.setSolidColor((GradientDrawable) rightTab.getBackground(), getResources().getColor(R.color.color_ffffff));
        } else {
            leftTab.setTextColor(themeColor);
            rightTab.setTextColor(normalColor);
            DrawableUtils.setSolidColor((GradientDrawable) leftTab.getBackground(), getResources().getColor(R.color.color_ffffff));
            DrawableUtils.setSolidColor((GradientDrawable) rightTab.getBackground(), ActivityUtils.getThemeColor(getContext()));
        }
    }

    public void setOnChangeTabListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Null until set, and then a click only restyles the tabs.
     */
    protected OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        public void onTabSelected(boolean isLeft);
    }
}
