/*
 * Stacks header, list and footer in a column and turns a downward drag at the list's top into a
 * refresh. onInterceptTouchEvent takes the drag from the child, onTouchEvent sizes the header to
 * half the drag and, on release past refreshHeight, calls onPullDownToRefresh. Loading more starts
 * when a subclass calls onScrolledToEnd, which shows the footer and calls onPullUpToRefresh. The
 * pullingDown and pullingUp flags block a second request of the same kind until the owner calls
 * the matching onPull...RefreshComplete method.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

/**
 * A vertical layout: a header shown while pulling down, the refreshable view, and a footer shown
 * while more items load. Subclasses give the view and say when it is at its top.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    protected T refreshableView;
    private TextView headerView;
    private TextView footerView;
    private OnRefreshListener<T> refreshListener;
    private CharSequence lastUpdatedLabel = "";
    private boolean scrollLoadEnabled;
    /**
     * Cleared by the owner via setHasMoreData(false) to stop end-of-list loads; a completed
     * pull-down refresh sets it back to true.
     */
    private boolean hasMoreData = true;
    /**
     * True from a triggered refresh until onPullDownRefreshComplete; while set, touches go
     * straight to the list.
     */
    private boolean pullingDown;
    /**
     * True from onScrolledToEnd until onPullUpRefreshComplete, so repeated end-of-list scrolls
     * start only one load.
     */
    private boolean pullingUp;
    private float downY;
    private final int touchSlop;
    /**
     * The header height, in pixels, that a drag must reach before release starts a refresh; the
     * footer also uses it as its height.
     */
    private final int refreshHeight;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP);
        headerView = createIndicator(context);
        // Zero height and GONE until a drag grows it through setHeaderHeight.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 makes the list take whatever space the header and footer
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = createIndicator(context);
        footerView.setText(R.string.pull_to_refresh_loading);
        // Keeps its full height but stays GONE until onScrolledToEnd shows it.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
    }

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.color_999999));
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Pulling up is not offered: more items load by scrolling to the end. */
    public void setPullLoadEnabled(boolean enabled) {
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    public void onPullDownRefreshComplete() {
        pullingDown = false;
        // Collapses and hides the header; a new pull can start with the next drag.
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        pullingUp = false;
        footerView.setVisibility(GONE);
    }

    /** Called by subclasses when the view has been scrolled to its end. */
    protected void onScrolledToEnd() {
        // All four conditions must hold: loading enabled, more data expected, no load running, and
        // a listener to call.
        if (scrollLoadEnabled && hasMoreData && !pullingUp && refreshListener != null) {
            pullingUp = true;
            footerView.setVisibility(VISIBLE);
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the start point is recorded; the child keeps the down event so taps and scrolls
        // still reach it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // The drag is taken only when moving down by more than touchSlop while the list is at its
        // top and no refresh runs. An upward move gives a negative distance and stays with the
        // child.
        return ev.getAction() == MotionEvent.ACTION_MOVE && !pullingDown
                && ev.getY() - downY > touchSlop && isReadyForPullDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, or once the list has scrolled off its top, events are refused and
        // the header is left as it is.
        if (pullingDown || !isReadyForPullDown()) {
            return false;
        }
        // The header grows at half the finger's travel: a 300.7 px drag is cast to 300 and halved
        // to 150, so with a refreshHeight of 144 px the header says release and a release there
        // refreshes.
        int height = (int) (ev.getY() - downY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                // The text flips from the pull prompt to the release prompt as soon as the height
                // reaches refreshHeight.
                setHeaderText(height >= refreshHeight ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                break;
            case MotionEvent.ACTION_UP:
                if (height >= refreshHeight && refreshListener != null) {
                    pullingDown = true;
                    // a refresh from the top starts over, so there may be more pages again
                    hasMoreData = true;
                    // The header holds at refreshHeight while the listener works.
                    setHeaderHeight(refreshHeight);
                    setHeaderText(R.string.pull_to_refresh_refreshing);
                    refreshListener.onPullDownToRefresh(this);
                } else {
                    // A release short of refreshHeight, or with no listener, just collapses the
                    // header.
                    setHeaderHeight(0);
                }
                break;
            // A cancelled gesture never starts a refresh.
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(0);
                break;
        }
        // Every event that reaches here, the down included, is claimed so the rest of the gesture
        // keeps coming to this view.
        return true;
    }

    private void setHeaderText(int statusRes) {
        String text = getContext().getString(statusRes);
        // With a label set, the text gets a second line with the last-update caption and the
        // label.
        if (!TextUtils.isEmpty(lastUpdatedLabel)) {
            text += "\n" + getContext().getString(R.string.xlistview_header_last_time) + lastUpdatedLabel;
        }
        headerView.setText(text);
    }

    private void setHeaderHeight(int height) {
        // Negative heights from dragging back above the start point are clamped to 0, which also
        // hides the header.
        headerView.getLayoutParams().height = Math.max(height, 0);
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
        headerView.requestLayout();
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }
}
