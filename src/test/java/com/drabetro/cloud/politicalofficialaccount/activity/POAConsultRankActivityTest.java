/*
 * Exercises the ranking screen: the three filter spinners, reordering by ranking type, the stored
 * last-refresh time, and sharing once data has loaded. Helpers open the activity, force a layout
 * of its list and read one text view per row, so the checks see what the screen shows.
 * `openFailed` opens the screen while nothing listens at the configured address, which lets tests
 * check the failure path first and then start a server and retry. `tearDown` stops a server only
 * when a test started one.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.cmstopcloud.librarys.utils.*;
import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.tcrbs.R;
import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import stubs.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class POAConsultRankActivityTest {
    private CmsServer server;
    private POAConsultRankActivity a;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void open() {
        a = Robolectric.buildActivity(POAConsultRankActivity.class).setup().get();
    }

    private void openLoaded() throws Exception {
        open();
        // Rows appear only after the asynchronous load, so the wait is on laid-out rows rather
        // than on the adapter.
        TestServer.waitUntil(() -> rows(R.id.rank_name).size() > 0);
    }

    // The server is down: the load fails.
    private void openFailed() throws Exception {
        // Starting and stopping a server leaves `cms.base.url` pointing at a port with nothing
        // listening, so the first load fails.
        TestServer.start().stop();
        open();
        TestServer.waitUntil(() -> text(a.loadingView, R.id.loading_text).equals(a.getString(R.string.loading_failed)));
    }

    private static JsonObject seed() throws Exception {
        // Reads the seed file relative to the working directory, so tests must run from the
        // project root.
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cms-data.json").toPath()), "UTF-8")).getAsJsonObject();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private List<String> rows(int id) {
        ViewGroup rv = a.recyclerView;
        // Measuring and laying out at an exact 800 x 800 px makes the RecyclerView create its
        // child views; without a layout pass it has no children to read.
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 800, 800);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(text(rv.getChildAt(i), id));
        }
        return list;
    }

    // Taps the spinner; returns the popup's list.
    private ListView pick(int spinner) {
        a.findViewById(spinner).performClick();
        // The spinner shows its choices in a popup window whose content is a ListView; the latest
        // popup is the one this tap opened.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private List<Object> entries(int spinner) {
        ListView lv = pick(spinner);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            list.add(lv.getItemAtPosition(i));
        }
        return list;
    }

    @Test
    public void filtersFollowStartLevel() throws Exception {
        server = TestServer.start();
        openLoaded();
        assertEquals(asList("厅局", "市州"), entries(R.id.level_spinner));
        assertEquals(asList("日排行", "周排行", "月排行", "年排行"), entries(R.id.time_spinner));
        assertEquals(asList("满意度", "回复率", "综合排行"), entries(R.id.type_spinner));
        // The time filter starts on 月排行, the third of its four entries.
        assertEquals("月排行", text(a.timeSpinner, R.id.tv_spinner));
        server.stop();

        JsonObject data = seed();
        // Level 2 in the seed swaps the level entries for 单位 and 县区; the waiting is on visibility
        // because the spinner appears only after the load.
        data.addProperty("level", 2);
        File file = File.createTempFile("cms", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        server = TestServer.start(file);
        open();
        TestServer.waitUntil(() -> a.levelSpinner.getVisibility() == View.VISIBLE);
        assertEquals(asList("单位", "县区"), entries(R.id.level_spinner));
    }

    @Test
    public void typeChangeReordersList() throws Exception {
        server = TestServer.start();
        openLoaded();
        // Under the default 满意度 type, 省公安厅 ranks first.
        assertEquals(asList("省公安厅", "省教育厅"), rows(R.id.rank_name));
        // Index 1 is 回复率, and picking it reloads the list, which puts 省教育厅 (100%) above 省公安厅
        // (50%).
        pick(R.id.type_spinner).performItemClick(null, 1, 1);
        assertEquals("回复率", text(a.typeSpinner, R.id.tv_spinner));
        TestServer.waitUntil(() -> rows(R.id.rank_name).get(0).equals("省教育厅"));
        assertEquals(asList("省教育厅", "省公安厅"), rows(R.id.rank_name));
        assertEquals(asList("回复率：100%", "回复率：50%"), rows(R.id.rank_value));
        // a shorter list after a choice near the end: a pick still works
        pick(R.id.time_spinner).performItemClick(null, 3, 3);
        a.timeSpinner.setList(asList(new ConsultDepartmentEntity("甲", true), new ConsultDepartmentEntity("乙", false)));
        pick(R.id.time_spinner).performItemClick(null, 1, 1);
        assertEquals("乙", text(a.timeSpinner, R.id.tv_spinner));
    }

    private void drag(int dy) {
        for (int i = 0; i < 4; i++) {
            // The action codes 0, 2, 2, 1 are DOWN, MOVE, MOVE, UP. y steps by dy / 3 in integer
            // math, so dy = 60 gives 10, 30, 50, 70.
            a.refreshRecyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, new int[]{0, 2, 2, 1}[i], 10, 10 + dy * i / 3, 0));
        }
    }

    @Test
    public void refreshTimeStoredAndShown() throws Exception {
        // The stored time is in seconds, while `formatFreshDateTime` takes milliseconds, hence the
        // three extra zeros in the assertion below.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("poa_consult_rank_list", 1700000000L);
        openFailed();
        // A short pull exposes the header so its text can be read; the first child of the refresh
        // view is that header.
        drag(60);
        String header = ((TextView) a.refreshRecyclerView.getChildAt(0)).getText().toString();
        assertTrue(header, header.endsWith(TimerUtils.formatFreshDateTime(1700000000000L)));

        server = TestServer.start();
        long before = System.currentTimeMillis() / 1000;
        // A 400 px pull goes far enough to trigger a refresh, which now reaches the running
        // server.
        drag(400);
        TestServer.waitUntil(() -> rows(R.id.rank_name).size() > 0);
        long saved = XmlUtils.getInstance(a).getKeyLongValue("poa_consult_rank_list", 0);
        // After the load succeeds, the saved value is the current time in seconds, somewhere
        // between the drag and this check.
        assertTrue(saved >= before && saved <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void shareAfterLoad() throws Exception {
        openFailed();
        // Before any data has loaded, the share button starts nothing.
        a.findViewById(R.id.title_right).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        server = TestServer.start();
        // Tapping the failed loading view retries the load.
        a.findViewById(R.id.loading_view).performClick();
        TestServer.waitUntil(() -> rows(R.id.rank_name).size() > 0);
        assertEquals("满意度", text(a.typeSpinner, R.id.tv_spinner));
        a.findViewById(R.id.title_right).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title twice, then an HTTP link ending in /rank, one per line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("问政排行\n问政排行\nhttp://\\S+/rank"));
    }
}
