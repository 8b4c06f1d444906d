/*
 * Inflates a white title bar from a layout and wires its left view to close the screen. The title
 * is set from a resource or a string. The right text stays hidden until setRightText gives it a
 * text and a click listener.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

/** A title bar: a back text that finishes the Activity, a centred title and a hidden right text. */
public class TitleView extends RelativeLayout {

    private TextView titleText;
    private TextView rightText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        titleText = (TextView) findViewById(R.id.title_middle);
        rightText = (TextView) findViewById(R.id.title_right);
        // The view must sit in an Activity, because the cast on tap needs getContext() to be one.
        findViewById(R.id.title_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Text, listener and visibility are set together, so the right text only appears once it can
     * react to taps.
     */
    public void setRightText(int resId, OnClickListener listener) {
        rightText.setText(resId);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
    }

    public void showRightText(int resId, OnClickListener listener) {
        setRightText(resId, listener);
    }
}
