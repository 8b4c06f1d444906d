/*
 * Exercises the search screen: search history, the common and recommended account modules, result
 * tabs, the no-data and blank-input paths, and clearing and cancelling. `search` types a keyword,
 * fires the IME search action and waits until loading stops, so checks after it see the final
 * state. `texts` reads only shown TextViews, so hidden tabs and panels drop out of the
 * comparisons. A fresh server in `setUp` supplies the results.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POASearchHistoryView;
import com.drabetro.tcrbs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class POAConsultSearchActivityTest {
    private CmsServer server;
    private POAConsultSearchActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        a = Robolectric.buildActivity(POAConsultSearchActivity.class).setup().get();
        // The screen counts as ready once the recommended-accounts module is shown, which happens
        // after its data arrives.
        TestServer.waitUntil(() -> a.recommendAccountView.isShown());
    }

    private void search(String keyword) throws Exception {
        a.searchEdit.setText(keyword);
        a.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends when the loading view stops loading, whether the search found results,
        // found none, or was rejected.
        TestServer.waitUntil(() -> !a.loadingView.isLoading());
    }

    /** The texts of the shown TextViews under v, each followed by "|". */
    private static String texts(View v) {
        StringBuilder s = new StringBuilder();
        // Uses `isShown`, so a TextView counts only if it and every ancestor are visible, unlike
        // the test's plain-text walks elsewhere.
        if (v.isShown() && v instanceof TextView) {
            s.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Tab contents load on demand, so the pager is polled until the expected text appears.
     */
    private void tab(int id, String expected) throws Exception {
        a.findViewById(id).performClick();
        TestServer.waitUntil(() -> texts(a.viewPager).contains(expected));
    }

    @Test
    public void historyIsStoredAndShownAgain() throws Exception {
        open();
        // With no searches stored yet, the history panel is hidden.
        assertFalse(a.historyView.isShown());
        search("高考");
        search("户籍");
        search("高考");
        open();
        // Three searches give two entries, newest first: the repeated 高考 appears once, at the top.
        assertEquals("高考|户籍|", texts(a.historyView));
        // a history tap while another search is loading replaces that search
        a.searchEdit.setText("高考");
        a.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Child 1 is 户籍 in the "高考|户籍|" order shown above.
        a.historyView.getChildAt(1).performClick();
        TestServer.waitUntil(() -> texts(a.viewPager).contains("户籍新政解读"));
        assertEquals("户籍", a.searchEdit.getText().toString());
    }

    @Test
    public void historyKeepsItsScrollWhenTheListChanges() {
        POASearchHistoryView history = new POASearchHistoryView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        List<String> words = new ArrayList<>();
        // 40 words are far more than a 300 x 100 px view holds, so the view can scroll.
        for (int i = 0; i < 40; i++) words.add("关键词" + i);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // The same list is set and laid out twice, with a 50 px scroll only after the first pass.
        for (int i = 0; i < 2; i++) {
            history.setHistory(words);
            history.measure(width, height);
            history.layout(0, 0, 300, 100);
            if (i == 0) history.scrollBy(0, 50);
        }
        // The first child sitting 50 px above the top shows the scroll survived the second
        // `setHistory`.
        assertEquals(-50, history.getChildAt(0).getTop());
    }

    @Test
    public void accountModulesShowCommonAndRecommendedAccounts() throws Exception {
        AccountEntity account = new AccountEntity();
        account.setMemberid("m1");
        // Saving member m1 before opening makes the screen load that member's common accounts.
        AccountUtils.saveAccountEntity(RuntimeEnvironment.getApplication(), account);
        open();
        assertEquals("常用政务号|省公安厅|", texts(a.commonAccountView));
        assertEquals("推荐政务号|省教育厅|成都市|某县人民政府|某单位|", texts(a.recommendAccountView));
        ((ViewGroup) a.commonAccountView.findViewById(R.id.grid_accounts)).getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(POADetailActivity.class.getName(), next.getComponent().getClassName());
        // The first common account, 省公安厅, opens its detail page with `accountid` 101.
        assertEquals("101", next.getStringExtra("accountid"));
    }

    @Test
    public void searchShowsResultsInTabsOrNoData() throws Exception {
        open();
        search("高考");
        assertTrue(a.resultView.isShown());
        assertTrue(texts(a.viewPager).contains("高考报名时间|") && texts(a.viewPager).contains("高考政策解读|"));
        // The second tab narrows the 高考 results to 高考报名时间.
        tab(R.id.rl_two, "高考报名时间");
        search("户籍");
        tab(R.id.rl_three, "户籍新政解读");
        // The second tab for 户籍 holds nothing, and none of the earlier 高考 results remain in it.
        tab(R.id.rl_two, "暂无数据");
        assertFalse(texts(a.consultFragment.getView()).contains("高考"));
        search("没有这个词");
        // A keyword with no matches shows the no-data view instead of the results.
        assertTrue(a.noDataView.isShown());
        assertFalse(a.resultView.isShown());
    }

    @Test
    public void blankInputOnlyShowsAHint() throws Exception {
        open();
        // Whitespace-only input counts as blank: it raises a toast and starts no search, so every
        // result panel stays hidden.
        search("  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(a.defaultView.isShown());
        assertFalse(a.resultView.isShown() || a.noDataView.isShown() || a.historyView.isShown());
    }

    @Test
    public void clearReturnsToDefaultViewAndCancelCloses() throws Exception {
        open();
        search("高考");
        tab(R.id.rl_two, "高考报名时间");
        assertTrue(a.clearView.isShown());
        a.clearView.performClick();
        assertEquals("", a.searchEdit.getText().toString());
        assertFalse(a.clearView.isShown() || a.resultView.isShown());
        assertTrue(a.defaultView.isShown());
        // Clearing also empties both result fragments, so no text from the previous search stays
        // shown.
        assertEquals("", texts(a.consultFragment.getView()) + texts(a.recommendFragment.getView()));
        a.cancelView.performClick();
        assertTrue(a.isFinishing());
    }
}
