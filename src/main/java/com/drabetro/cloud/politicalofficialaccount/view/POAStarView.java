/*
 * Turns the read-only star row into an input: each star gets the theme colour and a click handler,
 * and a tap fills the stars up to the tapped one and reports its index to the listener.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Stars in the theme colour that can be picked: a tap fills the stars up to the tapped one.
 */
public class POAStarView extends POAStarResultView implements View.OnClickListener {
    private OnStarSelectedListener listener;

    public POAStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (TextView star : stars) {
            // The parent constructor has already run and set the stars white, so this overrides
            // that colour.
            star.setTextColor(ActivityUtils.getThemeColor(context));
            star.setOnClickListener(this);
        }
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The stars were added as children in order, so the tapped view's child index is its
        // 0-based rating, for example 2 for the third star.
        int position = indexOfChild(v);
        setSelected(position);
        // Runs after setSelected, so the listener sees the stars already updated.
        listener.onStarSelected(position);
    }

    public interface OnStarSelectedListener {
        void onStarSelected(int position);
    }
}
