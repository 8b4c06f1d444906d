/*
 * Drives PullToRefreshRecyclerView and LoadingView with synthetic touch events and clicks. Each
 * listener call is recorded as a string in calls, so the asserts check which callbacks fired and
 * in what order. The refresh test runs one sequence on a single view: a row click, a pull-down at
 * the top, a repeat pull while refreshing, a scroll to the end, the same scroll after
 * setHasMoreData(false), and finally gestures on a list of two rows too short to scroll.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibViewsTest {

    /**
     * A new instance is made for each test, so each test starts with an empty record.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void pullDownAtTopAndScrollToEndFireTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity);
        activity.setContentView(view);
        view.setScrollLoadEnabled(true);
        view.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
            public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> v) {
                calls.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> v) {
                calls.add("up");
            }
        });
        List<String> rows = new ArrayList<>();
        // Fifty rows of 100 px make 5000 px of content, far taller than the window. This lets the
        // list scroll away from its top and lets scrollBy reach its end.
        for (int i = 0; i < 50; i++) rows.add("row " + i);
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView tv = new TextView(parent.getContext());
                // -1 is MATCH_PARENT width; the fixed 100 px height keeps the content height
                // known.
                tv.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(tv) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position));
            }
        };
        adapter.setList(rows);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(int position, View v) {
                calls.add("item " + position);
            }
        });
        RecyclerViewWithHeaderFooter list = view.getRefreshableView();
        list.setAdapter(adapter);
        TestServer.idle();
        list.getChildAt(1).performClick();
        // remove(0) consumes the click record, so the later asserts see only refresh calls.
        assertEquals("item 1", calls.remove(0));

        drag(view, 10, 600);
        assertEquals("[down]", calls.toString());
        // The record after the next scroll holds only one down, so this pull started no second
        // refresh.
        drag(view, 10, 600); // already refreshing
        view.onPullDownRefreshComplete();

        // Scrolling far past the content height puts the list at its end. With scroll loading
        // enabled, that fires the pull-up listener.
        list.scrollBy(0, 100000);
        assertEquals("[down, up]", calls.toString());
        view.onPullUpRefreshComplete();
        // At the end of the list the view is not at its top, so this drag starts no refresh. The
        // unchanged record below covers both this drag and the scroll made after
        // setHasMoreData(false).
        drag(view, 10, 600); // not at the top
        view.setHasMoreData(false);
        list.scrollBy(0, 100000);
        assertEquals("[down, up]", calls.toString());

        // Two rows take 200 px, so the list can no longer scroll.
        rows.subList(2, 50).clear();
        adapter.notifyDataSetChanged();
        TestServer.idle();
        drag(view, 10, 400); // a refresh from the top: more data again
        view.onPullDownRefreshComplete();
        drag(view, 400, 10); // a list too short to scroll
        // Both refresh kinds fire a second time; this time the pull-up comes from an upward drag
        // rather than from a scroll.
        assertEquals("[down, up, down, up]", calls.toString());
    }

    /**
     * Sends one DOWN at fromY, then a MOVE every 50 px from fromY toward toY without passing it,
     * then an UP at toY, all at x 50 with one timestamp. For 10 to 600 the twelve moves run 10,
     * 60, … 560, and the UP lands at 600.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // Both the condition and the step follow the direction, so the same loop handles upward
        // drags: 400 to 10 moves at 400, 350, … 50.
        for (float y = fromY; fromY < toY ? y <= toY : y >= toY; y += fromY < toY ? 50 : -50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
        TestServer.idle();
    }

    @Test
    public void failedTapCallsTheListenerOnlyWhenFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity, null);
        view.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            public void onFailedClick() {
                calls.add("retry");
            }
        });
        view.startLoading();
        assertTrue(view.isLoading());
        view.performClick();
        view.showFailed();
        assertFalse(view.isLoading());
        view.performClick();
        view.showContent();
        // showContent hides the loading view itself.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[retry]", calls.toString());
    }
}
