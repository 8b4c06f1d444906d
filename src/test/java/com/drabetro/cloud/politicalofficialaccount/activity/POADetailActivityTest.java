/*
 * Exercises the political account detail screen and the screens it opens: the header, paging of
 * the info list, subscribing, the menus, the star rating, feedback, and the consultation lists
 * after a question is submitted. `start` builds every activity through a controller kept in
 * `toDestroy`, and `tearDown` destroys them all before stopping the server. `signIn` drives the
 * login screen, `pick` taps a menu entry in a popup and returns the intent it started, and `text`
 * reads several views as one "a|b|" string, or the five rating stars when no ids are given.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import static com.drabetro.cloud.TestServer.*;
import static com.drabetro.tcrbs.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.*;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.consult.activity.ConsultFillQuestionActivity;
import com.drabetro.cloud.views.LoadingView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import com.google.gson.*;

import stubs.cms.CmsServer;
import stubs.login.LoginStubActivity;

@RunWith(RobolectricTestRunner.class)
public class POADetailActivityTest {
    private CmsServer server;
    /**
     * Collects every activity's controller so each one is destroyed after the test.
     */
    private final List<ActivityController<?>> toDestroy = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : toDestroy) c.destroy();
        server.stop();
    }

    private <T extends Activity> T start(Class<T> c, Intent i) {
        toDestroy.add(Robolectric.buildActivity(c, i).setup());
        // The controller just added is the last in the list.
        return c.cast(toDestroy.get(toDestroy.size() - 1).get());
    }

    private void signIn(Intent intent, String name) {
        // The form is the content root's first child: child 0 is the name field and child 1 is the
        // button.
        ViewGroup root = (ViewGroup) ((ViewGroup) start(LoginStubActivity.class, intent).findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(name);
        root.getChildAt(1).performClick();
    }

    private POADetailActivity detail(String id) throws Exception {
        POADetailActivity a = start(POADetailActivity.class, new Intent().putExtra("accountid", id));
        // Loading counts as finished in both cases, whether data arrived or an empty or error
        // message is shown.
        waitUntil(() -> !((LoadingView) a.findViewById(loading_view)).isLoading());
        return a;
    }

    // with no ids: the five stars
    private static String text(Activity a, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) a.findViewById(id)).getText() + "|";
        // Runs only when no ids were given; the five star glyphs are appended with no separators.
        for (int i = 0; ids.length == 0 && i < 5; i++) s += ((TextView) ((ViewGroup) a.findViewById(star_view)).getChildAt(i)).getText();
        return s;
    }

    private static Intent next() {
        // Reads from the application's queue, so activities started by any screen or dialog are
        // seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent pick(Activity a, int id, int position) {
        a.findViewById(id).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, 0);
        return next();
    }

    private static String cls(Intent i) {
        // The greedy pattern removes everything up to the last dot, leaving the simple class name.
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static int rows(Activity a) {
        return ((PullToRefreshRecyclerView) a.findViewById(pull_to_refresh_recycler_view)).getRefreshableView().getAdapter().getItemCount();
    }

    @Test
    public void header() throws Exception {
        signIn(new Intent(), "m1");
        POADetailActivity a = detail("101");
        // Signed in as m1, account 101 shows as followed, with one fan and a four-star rating.
        assertEquals("省公安厅|粉丝 1|受理全省公安业务咨询|已关注|★★★★☆",
                text(a, poa_account_name, poa_fans_num, poa_introduction, tv_subscribe) + text(a));
        a = detail("201");
        // Account 201 has no introduction, shows 关注 and zero stars, and hides its fan count;
        // View.GONE turns into 8 in the string.
        assertEquals("暂无简介|关注|☆☆☆☆☆" + View.GONE, text(a, poa_introduction, tv_subscribe) + text(a) + a.findViewById(poa_fans_num).getVisibility());
        // Unknown account 999 makes the loading view show 暂无数据.
        assertEquals("暂无数据", ((TextView) detail("999").findViewById(loading_view).findViewById(loading_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void infoListPages() throws Exception {
        POADetailActivity a = detail("101");
        RecyclerView rv = ((PullToRefreshRecyclerView) a.findViewById(pull_to_refresh_recycler_view)).getRefreshableView();
        // a later page that fails shows its message and ends the indicator
        View footer = ((ViewGroup) a.findViewById(pull_to_refresh_recycler_view)).getChildAt(2);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        server.stop();
        // With the server down, the scroll to the end shows the footer, and the failed request
        // then raises a toast and hides it again.
        rv.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitUntil(() -> getLatestToast() != null && footer.getVisibility() == View.GONE);
        rv.scrollBy(0, -100000);
        // The new server has a new port, and `start` repoints the property at it.
        server = TestServer.start();
        // Pulling up twice grows the list from 4 to 8 to 12 rows; then, with 12 rows, a pull down
        // reloads page 1, which brings it back to 4.
        for (int n : new int[]{4, 8, 12, 4}) {
            if (n > 4) a.onPullUpToRefresh(null);
            if (n == 4 && rv.getAdapter().getItemCount() == 12) a.onPullDownToRefresh(null);
            // The wait also needs position 1 laid out, so later checks can read its view.
            waitUntil(() -> rv.getAdapter().getItemCount() == n && rv.findViewHolderForAdapterPosition(1) != null);
        }
        // the infos gone meanwhile, a later page comes back empty: it adds nothing and shows no error
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/cms-data.json")), "UTF-8")).getAsJsonObject();
        data.add("infos", new JsonArray());
        File file = File.createTempFile("cms", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server = TestServer.start(file);
        int toasts = shownToastCount();
        // With the infos emptied, the next page brings no rows; the fixed pause plus `idle` lets
        // the reply arrive before the count and the toasts are compared.
        a.onPullUpToRefresh(null);
        Thread.sleep(500);
        idle();
        assertEquals(4 + "|" + toasts, rv.getAdapter().getItemCount() + "|" + shownToastCount());
        TextView date = (TextView) rv.findViewHolderForAdapterPosition(0).itemView, item = (TextView) rv.findViewHolderForAdapterPosition(1).itemView;
        // Row 0 is a date header (it starts with a four-digit year) and row 1 is the info itself.
        assertTrue((date.getText() + "|" + item.getText()).matches("\\d{4}-.*\\|户籍新政解读"));
        date.performClick();
        // Tapping the date header opens nothing, while tapping the info opens its link.
        assertNull(next());
        item.performClick();
        assertTrue(next().getDataString().endsWith("info/i1"));
    }

    @Test
    public void subscribeToggles() throws Exception {
        signIn(new Intent(), "m2");
        TextView button = (TextView) detail("101").findViewById(tv_subscribe);
        button.performClick();
        waitUntil(() -> "关注成功".equals(getTextOfLatestToast()));
        // A freshly opened detail also reads 已关注, so the follow was stored on the server and not
        // only shown.
        assertEquals("已关注|已关注", text(detail("101"), tv_subscribe) + button.getText());
        button.performClick();
        waitUntil(() -> "取消关注成功".equals(getTextOfLatestToast()) && "关注".contentEquals(button.getText()));
    }

    @Test
    public void menusAndRating() throws Exception {
        POADetailActivity a = detail("101");
        // Consult menu entry 0 needs a sign-in; the dialog's positive button starts the login
        // screen.
        pick(a, poa_detail_consult, 0);
        ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After signing in as m2, the app goes straight on to the question form, which gets the
        // account id as `accountId`.
        signIn(next(), "m2");
        Intent fill = next();
        assertEquals("ConsultFillQuestionActivity101", cls(fill) + fill.getStringExtra("accountId"));
        assertEquals("POAAccountConsultListActivity", cls(pick(a, poa_detail_consult, 1)));
        assertTrue(pick(a, poa_detail_service, 1).getDataString().endsWith("/service/2"));
        assertEquals("POAAccountMyConsultActivity", cls(pick(a, poa_detail_my, 0)));
        // Entry 2 of the title menu shares through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, pick(a, title_right, 2).getAction());
        // signed in on this open screen: the rating is sent for that member
        pick(a, title_right, 0);
        // Confirming the evaluation dialog with no star chosen shows no progress dialog, since
        // nothing is sent.
        getLatestDialog().findViewById(evaluation_confirm).performClick();
        assertFalse(getLatestDialog() instanceof ProgressDialog);
        a.findViewById(star_view).performClick();
        Dialog rating = getLatestDialog();
        ((ViewGroup) rating.findViewById(evaluation_stars)).getChildAt(2).performClick();
        rating.findViewById(evaluation_confirm).performClick();
        waitUntil(() -> "提交成功".equals(getTextOfLatestToast()));
        // A freshly opened detail shows the stored three stars.
        assertEquals("★★★☆☆", text(detail("101")));
    }

    @Test
    public void feedback() throws Exception {
        // Entry 1 of the title menu opens the feedback screen, and its intent is reused to build
        // that screen.
        POAFeedBackActivity a = start(POAFeedBackActivity.class, pick(detail("101"), title_right, 1));
        EditText edit = (EditText) a.findViewById(et_content);
        View commit = a.findViewById(title_right);
        edit.setText("   ");
        // The counter and the commit button ignore surrounding spaces: "   " counts 0, and " 很好 "
        // counts 2.
        assertEquals("0/240|false", text(a, text_num) + commit.isEnabled());
        edit.setText(" 很好 ");
        assertEquals("2/240|true", text(a, text_num) + commit.isEnabled());
        // With the server down, a commit shows a toast, keeps the text and leaves the screen open;
        // after a restart the same commit closes it.
        server.stop();
        commit.performClick();
        waitUntil(() -> getLatestToast() != null);
        assertEquals(" 很好 |false", edit.getText() + "|" + a.isFinishing());
        server = TestServer.start();
        commit.performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void questionListed() throws Exception {
        signIn(new Intent(), "m1");
        Intent i = new Intent().putExtra("accountId", "102");
        // The form gets account 102 as `accountId`, and the two list screens below are opened with
        // the same intent.
        ConsultFillQuestionActivity f = start(ConsultFillQuestionActivity.class, i);
        ((EditText) f.findViewById(et_title)).setText("Q1");
        ((EditText) f.findViewById(et_content)).setText("C1");
        f.findViewById(btn_submit).performClick();
        waitUntil(f::isFinishing);
        // 102 had 2, 1 by m1
        Activity all = start(POAAccountConsultListActivity.class, i), mine = start(POAAccountMyConsultActivity.class, i);
        waitUntil(() -> rows(all) == 3 && rows(mine) == 2);
    }
}
