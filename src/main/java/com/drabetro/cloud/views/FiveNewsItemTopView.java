/*
 * Holds a news item's title in a TextView that it creates itself, so it needs no layout resource.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Top of a news item: its title.
 */
public class FiveNewsItemTopView extends LinearLayout {
    /**
     * Protected and left empty here, so subclasses fill in the title text.
     */
    protected TextView titleView;

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        // Plain setTextSize takes sp, so the title scales with the user's font setting.
        titleView.setTextSize(17);
        addView(titleView);
    }
}
