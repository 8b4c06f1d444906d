/*
 * Drives the consultation screens end to end against the local server: the home list with paging,
 * pull-to-refresh and the first-entry overlay, the detail view, the follow and digg buttons,
 * sign-in through the login screen, and the evaluation screen. Each test gets a fresh server from
 * `setUp`, and `submit` adds questions to it over HTTP before screens load. `texts` flattens a
 * view tree to "text|text|" so a whole row can be checked with one string comparison. `detail`
 * opens consultation "1" and waits for its four rows, and `row` then reads one of those rows by
 * adapter position.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.cloud.politicalofficialaccount.view.POAConsultQuestionView;
import com.google.gson.Gson;
import com.drabetro.tcrbs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

import stubs.cms.CmsServer;
import stubs.login.LoginStubActivity;

/** Consultation "1" belongs to m1: two replies, the last one not rated yet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class POAConsultFlowTest {
    /**
     * Text of the evaluation row after a rating of attitude 一般, solved 满意 and result 不满意 with the
     * suggestion 很好. The line breaks come from the row's own text, and the bars come from `texts`.
     */
    private static final String RATED = "工作态度：一般\n问题是否解决：满意\n工作结果：不满意|很好|";
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeListsConsultationsAndShowsTheOverlayOnce() throws Exception {
        // Fifteen extra questions plus the 8 rows that `homeList` waits for give the 23 rows
        // traced below.
        for (int i = 0; i < 15; i++) {
            submit("Q" + i);
        }
        FragmentActivity home = Robolectric.buildActivity(POAConsultActivity.class).setup().get();
        // The tall screen from `@Config` (h2000dp) lets at least 8 rows lay out at once.
        RecyclerView list = homeList(home, 8);
        // 23 rows in pages of 20: reaching the end appends the last 3, the oldest one last
        list.scrollBy(0, 100000);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 23);
        // A second scroll is needed because the 3 appended rows arrive after the first scroll has
        // already stopped at the old end.
        list.scrollBy(0, 100000);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(22) != null);
        assertTrue(texts(list.findViewHolderForAdapterPosition(22).itemView).startsWith("办事窗口时间|"));
        // Drains the queue so the first-entry overlay, if one was posted, is shown before its
        // visibility is read.
        TestServer.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.first_view).getVisibility());
        home.findViewById(R.id.first_view).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.first_view).getVisibility());
        assertTrue(texts(list).contains("夜间噪音扰民♪|"));
        // Only rows currently laid out are checked, so the matching row must be on screen; its
        // "督办" prefix and "已办结" suffix come from the row's label and status views.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith("督办 身份证补办需要多久|")) {
                assertTrue(texts(list.getChildAt(i)).endsWith("已办结|"));
                list.getChildAt(i).performClick();
            }
        }
        // The tapped row is consultation "1", and its id travels as the `contentId` extra.
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("contentId"));
        // The controller is kept so this second home can be destroyed later. Its overlay stays
        // GONE, so the overlay is shown on the first entry only.
        ActivityController<POAConsultActivity> closed = Robolectric.buildActivity(POAConsultActivity.class).setup();
        FragmentActivity again = closed.get();
        RecyclerView pulled = homeList(again, 8);
        TestServer.idle();
        assertEquals(View.GONE, again.findViewById(R.id.first_view).getVisibility());
        // a pull from the top reloads page 1 in place of the rows
        submit("新问题");
        ((POAConsultListFragment) again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onPullDownToRefresh(null);
        // Page 1 holds 20 rows, so the count drops from 23 to 20, and the question just submitted
        // comes first.
        TestServer.waitUntil(() -> pulled.getAdapter().getItemCount() == 20 && texts(pulled.getChildAt(0)).startsWith("新问题|"));
        // a closed home no longer hears the first-entry broadcast
        closed.destroy();
        // The broadcast is sent synchronously; the destroyed home's overlay staying GONE shows its
        // receiver is no longer registered.
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("first_poa_consult"));
        assertEquals(View.GONE, again.findViewById(R.id.first_view).getVisibility());
    }

    @Test
    public void detailShowsTheQuestionRepliesAndEvaluation() throws Exception {
        // No sign-in happens in this test, and with that the evaluation button on row 3 is GONE.
        Activity detail = detail();
        View question = row(detail, 0);
        assertTrue(texts(question).startsWith("身份证补办需要多久|张三|已办结|"));
        // The question row also carries the department, the read count, the body text and a
        // 12-second audio item, in that order.
        assertTrue(texts(question).endsWith("省公安厅|阅读 13|身份证丢了，补办需要多久？|♪ 12\"|"));
        assertTrue(texts(row(detail, 2)).contains("回复用时：2天|补办一般需要二十个工作日。"));
        assertTrue(texts(row(detail, 3)).contains("工作态度：未评价"));
        assertEquals(View.GONE, row(detail, 3).findViewById(R.id.evaluation_button).getVisibility());
        ViewGroup content = (ViewGroup) question.findViewById(R.id.poa_consult_detail_content);
        // Content children 1 to 3 are the image, audio and video items after the text; a non-zero
        // height shows each one was laid out.
        for (int i = 1; i < 4; i++) {
            assertTrue(content.getChildAt(i).getHeight() > 0);
        }
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        Intent pic = shadowOf(detail).getNextStartedActivity();
        // Tapping the first picture passes index 0, and the preview opened with the same intent
        // shows the question's title.
        assertEquals(0, pic.getIntExtra("index", -1));
        Activity preview = Robolectric.buildActivity(PicPreviewActivity.class, pic).setup().get();
        assertTrue(texts(preview.getWindow().getDecorView()).contains("身份证补办需要多久|"));
        // Child 3 is the video item; tapping it opens the video player with the media URL.
        content.getChildAt(3).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveVideoPalyActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("/media/1.mp4"));
    }

    @Test
    public void questionViewRebuildsItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        POAConsultQuestionView view = new POAConsultQuestionView(activity);
        POAConsultDetailEntity entity = new Gson().fromJson("{\"datainfo\":[{\"type\":3},{\"type\":1,\"text\":\"正文\"},{\"type\":2,\"url\":\"a.jpg\"}]}", POAConsultDetailEntity.class);
        // The second `setData` on the same entity checks that the content is rebuilt, not appended
        // to: only one "正文|" remains.
        view.setData(entity);
        view.setData(entity);
        // an audio item without data is skipped, and the items after it still show
        ViewGroup content = (ViewGroup) view.findViewById(R.id.poa_consult_detail_content);
        assertEquals("正文|", texts(content));
        ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(asList("a.jpg"), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("photoList"));
    }

    @Test
    public void diggTogglesAndFollowWantsALogin() throws Exception {
        Activity detail = detail();
        TextView digg = (TextView) detail.findViewById(R.id.digg_num);
        // The seeded digg count is 3; each tap toggles it, 3 to 4 and back to 3, after the server
        // answers.
        assertEquals("3", digg.getText().toString());
        detail.findViewById(R.id.rl_digg).performClick();
        TestServer.waitUntil(() -> digg.getText().toString().equals("4"));
        detail.findViewById(R.id.rl_digg).performClick();
        TestServer.waitUntil(() -> digg.getText().toString().equals("3"));
        detail.findViewById(R.id.rl_attention).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        logIn(shadowOf(detail).getNextStartedActivity(), "m2");
        // signed in on the open screen: the follow is sent for that member
        detail.findViewById(R.id.rl_attention).performClick();
        TestServer.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // reopened, the detail shows the stored follow, and a tap takes it back
        Activity again = detail();
        again.findViewById(R.id.rl_attention).performClick();
        TestServer.waitUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void evaluationRoundTrip() throws Exception {
        // Signs in m1, the owner of consultation "1", before the detail opens.
        logIn(new Intent(), "m1");
        Activity detail = detail();
        row(detail, 3).findViewById(R.id.evaluation_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The request code returned by `startActivityForResult` must be 111 so the result routes
        // back to the detail.
        assertEquals(111, started.requestCode);
        Activity eval = Robolectric.buildActivity(POAConsultEvaluationActivity.class, started.intent).setup().get();
        View commit = eval.findViewById(R.id.commit_evaluation);
        // before any choice 提交 is disabled, and a tap on it sends nothing
        assertFalse(commit.isEnabled());
        long t = SystemClock.uptimeMillis();
        // Raw touch events are used because a disabled view ignores touches, while `performClick`
        // would call its listener regardless of the enabled state.
        commit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        commit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        TestServer.idle();
        // Gives any wrongly sent request time to finish before checking that the screen is still
        // open.
        Thread.sleep(500);
        TestServer.idle();
        assertFalse(eval.isFinishing());
        eval.findViewById(R.id.worker_attitude_common).performClick();
        eval.findViewById(R.id.solve_satisfied).performClick();
        // Two of the three choices are not enough; 提交 is enabled only once attitude, solution and
        // result are all picked.
        assertFalse(commit.isEnabled());
        eval.findViewById(R.id.result_dissatisfied).performClick();
        assertTrue(commit.isEnabled());
        ((EditText) eval.findViewById(R.id.et_suggestion)).setText("很好");
        commit.performClick();
        TestServer.waitUntil(eval::isFinishing);
        // Robolectric does not deliver results between separately built activities, so the
        // evaluation's result is passed to the detail by hand.
        shadowOf(detail).receiveResult(started.intent, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        TestServer.waitUntil(() -> texts(row(detail, 3)).contains(RATED));
        // A freshly opened detail shows the same text, so the rating was stored on the server and
        // not only in the open screen.
        assertTrue(texts(row(detail(), 3)).contains(RATED));
    }

    private static Activity detail() throws Exception {
        Activity detail = Robolectric.buildActivity(POAConsultDetailActivity.class,
                new Intent().putExtra("contentId", "1")).setup().get();
        // Four rows means the question, two replies and the evaluation row have been laid out.
        listOf(detail, 4);
        return detail;
    }

    private RecyclerView homeList(Activity home, int rows) throws Exception {
        // The list is the refreshable view inside the pull-to-refresh wrapper, not the wrapper
        // itself.
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.pull_to_refresh_recycler_view)).getRefreshableView();
        TestServer.waitUntil(() -> list.getChildCount() >= rows);
        return list;
    }

    private void submit(String title) throws Exception {
        // The title is URL-encoded as UTF-8 so Chinese titles reach the server intact; opening and
        // closing the stream performs the GET.
        new URL("http://127.0.0.1:" + server.getPort() + "/consult/submit?accountid=101&memberid=m9&content=c&title="
                + URLEncoder.encode(title, "UTF-8")).openStream().close();
    }

    private static RecyclerView listOf(Activity activity, int rows) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        TestServer.waitUntil(() -> list.getChildCount() >= rows);
        return list;
    }

    private static View row(Activity activity, int position) {
        // Position must already be laid out; otherwise `findViewHolderForAdapterPosition` gives
        // null and this throws.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void logIn(Intent intent, String member) {
        // The login screen is started with the given intent, so a caller can hand it the exact
        // intent the app fired. Its form is the first child of the content root: child 0 is the
        // member field and child 1 is the button.
        Activity login = Robolectric.buildActivity(LoginStubActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(member);
        form.getChildAt(1).performClick();
    }

    // texts of the view and its children, each followed by "|"
    private static String texts(View view) {
        // Pre-order walk that includes hidden TextViews; a layout of a title, then a row holding
        // "A" and "B", yields "title|A|B|".
        String s = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }
}
