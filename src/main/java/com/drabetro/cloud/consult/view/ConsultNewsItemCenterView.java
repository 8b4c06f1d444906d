/*
 * Center-style consult news item view that inflates its own layout. After the parent's view setup,
 * it looks up two extra image views and keeps them in protected fields, and this class does
 * nothing further with them.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.tcrbs.R;

public class ConsultNewsItemCenterView extends FiveNewsItemCenterView {

    protected ImageView itemNewsLeftIcon;
    protected ImageView supervisionItemLeft;

    public ConsultNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsultNewsItemCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(AttributeSet attrs) {
        super.initViews(attrs);
        // The lookups run after super.initViews, and findViewById yields null for either view if
        // the layout lacks its id.
        supervisionItemLeft = (ImageView) findViewById(R.id.supervision_item_left);
        itemNewsLeftIcon = (ImageView) findViewById(R.id.item_news_left_icon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_view_news_item_style_center;
    }

}
