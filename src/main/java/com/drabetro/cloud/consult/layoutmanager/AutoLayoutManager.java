/*
 * Lays out RecyclerView items left to right in rows, starting a new row when the next item's
 * decorated width no longer fits in the padded width, and scrolls the result vertically. onMeasure
 * does the real work: it recycles existing views, fetches, attaches and measures every item,
 * records each item's rectangle in itemRects, and derives totalHeight and viewportHeight from the
 * height spec. onLayoutChildren then places the views cached by onMeasure at those rectangles,
 * shifted up by scrollOffset. scrollVerticallyBy moves the attached children by offsetting them.
 * Layout relies on onMeasure having run for the current item count.
 */
package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 按行依次摆放子项、一行放不下时换行的LayoutManager
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Distance from the first row's top to the lowest item bottom, without vertical padding;
     * recomputed in onMeasure.
     */
    private int totalHeight = 0;
    /**
     * Kept between 0 and totalHeight - viewportHeight by the clamps in scrollVerticallyBy() and
     * onLayoutChildren().
     */
    private int scrollOffset = 0;
    /**
     * Padded content height of the measured view; scrolling happens only while totalHeight exceeds
     * it.
     */
    private int viewportHeight;
    /**
     * Views for every position, fetched and attached in onMeasure and reused by onLayoutChildren;
     * all items stay attached at once and none are recycled while scrolling.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Content-space rectangle per adapter position, built in onMeasure; tops include the top
     * padding but not the scroll offset.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * When true, scrollVerticallyBy reports the whole requested dy as consumed instead of the
     * clamped travel.
     */
    private boolean reverse;
    private int availableWidth;

    public AutoLayoutManager(Context context, boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //将item一一摆放到计算好的位置上，保持当前的滚动位置
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalHeight - viewportHeight));
        for (int i = 0; i < getItemCount(); i++) {
            View view = viewCache.get(i);

            Rect frame = itemRects.get(i);

            // Shifting each stored rectangle up by scrollOffset keeps the current scroll position
            // across a relayout.
            layoutDecorated(view, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
        }
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = 0;
        //内容未超出可见区域时不滑动
        if (totalHeight - viewportHeight > 0) {
            int target = scrollOffset + dy;
            int newOffset = 0;
            //限制在顶部和底部之间
            if (target >= 0) {
                newOffset = target > totalHeight - viewportHeight ? totalHeight - viewportHeight : target;
            }
            travel = newOffset - scrollOffset;
            // Children move opposite to the scroll direction by exactly the clamped travel, so
            // they stay in step with scrollOffset.
            offsetChildrenVertical(-travel);
            scrollOffset = newOffset;
        }
        return reverse ? dy : travel;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        //清空所有数据
        removeAllViews();
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int wMode = View.MeasureSpec.getMode(widthSpec);
        int hMode = View.MeasureSpec.getMode(heightSpec);
        int wSize = View.MeasureSpec.getSize(widthSpec);
        int hSize = View.MeasureSpec.getSize(heightSpec);
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        // Drops attached views and the recycler's caches so every position is fetched and measured
        // fresh below.
        removeAndRecycleAllViews(recycler);
        recycler.clear();
        viewCache.clear();

        totalHeight = 0;
        availableWidth = wSize - paddingRight - paddingLeft;
        int left = paddingLeft;
        int rowTop = paddingTop;
        int rowBottom = paddingTop;
        // First pass attaches and measures every item; the second pass reads the measured sizes to
        // place them.
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            viewCache.put(i, view);
        }
        for (int i = 0; i < getItemCount(); i++) {
            View view = viewCache.get(i);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Remaining room is the right content edge minus the cursor. Example: width 300,
            // padding 20 each side gives availableWidth 260; after items of 100 and 120, left is
            // 260, room is 20, so a 30-wide item starts a new row at the previous row's lowest
            // bottom. A first item wider than the row stays put and overflows.
            if (width > (availableWidth + paddingLeft - left)) {
                left = paddingLeft;
                rowTop = rowBottom;
            }
            Rect frame = new Rect(left, rowTop, left + width, rowTop + height);
            itemRects.put(i, frame);
            // rowBottom tracks the tallest item so far, which becomes the next row's top.
            rowBottom = frame.bottom > rowBottom ? frame.bottom : rowBottom;
            left += width;
        }

        totalHeight = rowBottom - paddingTop;
        int result = totalHeight + paddingTop + paddingBottom;
        int realHeight;
        // EXACTLY takes the given size, AT_MOST caps the content height at it, and UNSPECIFIED
        // uses the content height plus padding.
        if (hMode == View.MeasureSpec.EXACTLY) {
            realHeight = hSize;
        } else if (hMode == View.MeasureSpec.AT_MOST) {
            realHeight = result > hSize ? hSize : result;
        } else {
            realHeight = result;
        }
        // Derived from the chosen height, so under AT_MOST a capped height makes the content
        // scrollable.
        viewportHeight = realHeight - paddingTop - paddingBottom;
        setMeasuredDimension(wSize, realHeight);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports the whole dx as consumed without moving any child.
        return dx;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
