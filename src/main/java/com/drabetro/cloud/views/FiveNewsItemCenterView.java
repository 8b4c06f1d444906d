/*
 * Shows a news item's thumbnail from a subclass's layout. It collapses itself when the item has no
 * thumbnail and otherwise loads the image through Universal Image Loader.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.tcrbs.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Middle of a news item: its thumbnail, hidden when it has none.
 */
public abstract class FiveNewsItemCenterView extends LinearLayout {

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews is overridable and runs inside the constructor, so an override also runs
        // before the subclass's fields are set.
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        inflate(getContext(), getLayoutId(), this);
    }

    protected abstract int getLayoutId();

    public void setData(NewItem item) {
        // TextUtils.isEmpty covers both null and "", so either one hides the view and no load
        // starts.
        setVisibility(TextUtils.isEmpty(item.getThumb()) ? GONE : VISIBLE);
        if (getVisibility() == VISIBLE) {
            // The layout from getLayoutId must contain an ImageView with the item_news_left_icon
            // id.
            ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) findViewById(R.id.item_news_left_icon));
        }
    }
}
