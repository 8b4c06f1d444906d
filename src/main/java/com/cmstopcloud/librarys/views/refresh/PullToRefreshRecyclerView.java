/*
 * Fills the pull-to-refresh frame with a vertical list. It reports the list's top through
 * isReadyForPullDown and calls onScrolledToEnd when the list reaches its bottom, from a downward
 * scroll or, for a list too short to scroll, at the start of a drag.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is added after super returns, as the superclass constructor is what creates
        // refreshableView.
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means scrolling toward the end; canScrollVertically(1) false means the
                // bottom edge is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A list too short to scroll is at its end as soon as it is dragged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(1)
                        && !recyclerView.canScrollVertically(-1)) {
                    onScrolledToEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter view = new RecyclerViewWithHeaderFooter(context);
        // A linear manager gives the vertical list that the top and bottom checks assume.
        view.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // The list is at its top when it cannot scroll further up.
        return !refreshableView.canScrollVertically(-1);
    }
}
