/*
 * Builds a row of five star glyphs as TextViews and shows a rating by switching each glyph between
 * a filled and an empty string resource.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

/**
 * Five white stars showing a rating (on the account header).
 */
public class POAStarResultView extends LinearLayout {
    /**
     * Protected so a subclass can restyle the same five views after this constructor has added
     * them.
     */
    protected TextView[] stars = new TextView[5];

    public POAStarResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < stars.length; i++) {
            stars[i] = new TextView(context);
            stars[i].setTextSize(20);
            stars[i].setTextColor(getResources().getColor(R.color.color_ffffff));
            addView(stars[i]);
        }
        // Passing -1 makes the check i <= index false for every star, so all start empty.
        setSelected(-1);
    }

    /**
     * Fills the stars up to index (0-based); -1 fills none.
     */
    public void setSelected(int index) {
        for (int i = 0; i < stars.length; i++) {
            // With index 2, stars 0, 1 and 2 show the filled glyph and stars 3 and 4 the empty
            // one.
            stars[i].setText(i <= index ? R.string.text_icon_five_collected : R.string.text_icon_five_uncollected);
        }
    }
}
