/*
 * Adds a fourth tab to the indicator. initView wires its text, underline and click handling. A
 * click on it selects index 3 and notifies the tab listener. updateTabState keeps the fourth tab's
 * color and underline in step with whichever tab the parent marks as selected.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

public class POAInfoIndicatorView extends ConsultIndicatorView {

    protected RelativeLayout fourthTab;
    protected TextView fourthTabText;
    protected View fourthLine;

    public POAInfoIndicatorView(Context context) {
        super(context);
    }

    public POAInfoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public POAInfoIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        fourthTab = (RelativeLayout) findViewById(R.id.rl_four);
        fourthTabText = (TextView) findViewById(R.id.tv_four);
        fourthLine = findViewById(R.id.line_four);

        // The fourth underline takes its drawable from getLineDrawable.
        fourthLine.setBackgroundDrawable(getLineDrawable());
        fourthTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other ids are left to super.onClick; the tab state is updated before the listener hears
        // index 3.
        if (v.getId() == R.id.rl_four) {
            updateTabState(3);
            if (tabClickListener != null) {
                tabClickListener.onChangeTab(3);
            }
        }
    }

    @Override
    public void updateTabState(int index) {
        super.updateTabState(index);
        // For indexes below 3 the parent has already selected its own tab, so only the fourth
        // needs resetting; at 3 this method clears the first three itself, and indexes above 3
        // change nothing here.
        if (index < 3) {
            fourthTabText.setTextColor(normalColor);
            fourthLine.setVisibility(INVISIBLE);
        } else if (index == 3) {
            fourthTabText.setTextColor(selectedColor);

            thirdTabText.setTextColor(normalColor);
            secondTabText.setTextColor(normalColor);
            firstTabText.setTextColor(normalColor);

            fourthLine.setVisibility(VISIBLE);
            firstLine.setVisibility(INVISIBLE);
            secondLine.setVisibility(INVISIBLE);
            thirdLine.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold rl_four, tv_four and line_four as well as the views the parent
        // looks up.
        return R.layout.poa_info_indicator_view;
    }
}
