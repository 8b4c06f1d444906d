/*
 * Lays out the bottom strip of a news item from a subclass's layout. The constructor inflates it
 * and keeps the status view. setData fills the time, then lets the subclass bind the text view and
 * decide whether to hide it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.tcrbs.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * Bottom of a news item: the published time, a text and a status.
 */
public abstract class FiveNewsItemBottomView extends LinearLayout {
    /**
     * Looked up once in the constructor, so every subclass layout needs a view with the
     * news_item_status id.
     */
    protected TextView statusView;

    public FiveNewsItemBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs during the superclass constructor, before the subclass's own fields are
        // set, so it should return a constant.
        inflate(context, getLayoutId(), this);
        statusView = (TextView) findViewById(R.id.news_item_status);
    }

    protected abstract void hideTextView(NewItem item, TextView textView, RecyclerViewWithHeaderFooter recyclerView,
                                         RecyclerView.ViewHolder viewHolder);

    protected abstract void bindTextView(NewItem item, TextView textView);

    protected abstract int getLayoutId();

    public void setData(RecyclerViewWithHeaderFooter recyclerView, NewItem item, RecyclerView.ViewHolder viewHolder) {
        ((TextView) findViewById(R.id.news_item_time)).setText(item.getPublished());
        TextView textView = (TextView) findViewById(R.id.news_item_text);
        // Bound before hideTextView runs, so the hide decision can look at the text that was just
        // set.
        bindTextView(item, textView);
        hideTextView(item, textView, recyclerView, viewHolder);
    }
}
