/*
 * Robolectric tests for four views, each built in code or as an activity. Each test drives its
 * view through public setters and clicks, then reads back texts, visibility, colours and started
 * intents. Every test gets its own set-up plain Activity as host and the theme colour read from
 * it. Only infoTabs starts a CmsServer, because POAInfoTabActivity fills its list from requests,
 * and it stops that server in a finally block. Rows are read only after TestServer.idle() returns,
 * and the tab test waits on the adapter's contents rather than on time.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.view.ConsultSelectSpinner;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.cloud.politicalofficialaccount.activity.POAInfoTabActivity;
import com.drabetro.cloud.politicalofficialaccount.adapter.InfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAHomeItemEntity;
import com.drabetro.tcrbs.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class InfoViewsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test runs against its
     * own freshly set-up Activity rather than a shared one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int theme = ActivityUtils.getThemeColor(activity);

    /**
     * A missing id fails with a NullPointerException, and a view that is not a TextView fails with
     * a ClassCastException; either one fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void infoModule() {
        POAInfoModuleListView module = new POAInfoModuleListView(activity);
        activity.setContentView(module);
        // Gson parses leniently, so the unquoted keys and single-quoted strings are accepted. The
        // second item has no url, and only the first item's click is checked.
        module.setData(new Gson().fromJson("{title:'资讯',information:[{title:'甲',url:'http://x/a'},{title:'乙'}]}", POAHomeItemEntity.class));
        TestServer.idle();
        assertEquals("更多资讯", text(module, R.id.module_more));
        RecyclerView list = (RecyclerView) module.findViewById(R.id.recycler_view);
        // Child 1 shows 乙, so the rows follow the order of the information array.
        assertEquals("乙", text(list.getChildAt(1), R.id.info_title));
        list.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later check sees
        // only the intent started by the enter click.
        assertEquals("http://x/a", shadowOf(activity).getNextStartedActivity().getDataString());
        module.findViewById(R.id.enter_rl).performClick();
        assertEquals(POAInfoTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An empty information list hides the whole module, not only its list.
        module.setData(new Gson().fromJson("{information:[]}", POAHomeItemEntity.class));
        assertEquals(View.GONE, module.getVisibility());
    }

    @Test
    public void infoTabs() throws Exception {
        CmsServer server = TestServer.start();
        try {
            Activity tabs = Robolectric.buildActivity(POAInfoTabActivity.class).setup().get();
            InfoListAdapter adapter = (InfoListAdapter) ((RecyclerView) tabs.findViewById(R.id.recycler_view)).getAdapter();
            // The counts and first ids awaited here (11 rows, then 3 starting at i3, then 4
            // starting at i1) are whatever the server's seed data yields for each tab.
            TestServer.waitUntil(() -> adapter.getItemCount() == 11);
            tabs.findViewById(R.id.rl_four).performClick();
            // Checking the first id as well as the count makes the wait end only when the adapter
            // holds the new tab's list. Without it, an old list that happens to have the same size
            // would pass.
            TestServer.waitUntil(() -> adapter.getItemCount() == 3 && adapter.getItem(0).getId().equals("i3"));
            // The chosen tab's underline is VISIBLE, and picking another tab makes it INVISIBLE
            // rather than GONE.
            assertEquals(View.VISIBLE, tabs.findViewById(R.id.line_four).getVisibility());
            tabs.findViewById(R.id.rl_two).performClick();
            TestServer.waitUntil(() -> adapter.getItemCount() == 4 && adapter.getItem(0).getId().equals("i1"));
            assertEquals(View.INVISIBLE, tabs.findViewById(R.id.line_four).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void consultTab() {
        FiveConsultTabView tab = new FiveConsultTabView(activity);
        tab.setTitleAndStyle("问政", 1);
        assertEquals("部门问政", text(tab, R.id.tv_left) + text(tab, R.id.tv_right));
        // A one-element array lets the lambda write the result. It starts true, so the assertFalse
        // below proves the listener ran with false.
        boolean[] left = {true};
        tab.setOnChangeTabListener(isLeft -> left[0] = isLeft);
        TextView leftTab = (TextView) tab.findViewById(R.id.tv_left), rightTab = (TextView) tab.findViewById(R.id.tv_right);
        rightTab.performClick();
        assertFalse(left[0]);
        // Once the right tab is picked, it has white text on a theme-coloured background, and the
        // left tab's background turns white.
        assertEquals(0xffffffff, rightTab.getCurrentTextColor());
        assertEquals(theme, ((GradientDrawable) rightTab.getBackground()).getColor().getDefaultColor());
        assertEquals(0xffffffff, ((GradientDrawable) leftTab.getBackground()).getColor().getDefaultColor());
        tab.setTitleResAndStyle(R.string.information, 2);
        assertEquals(View.GONE, tab.findViewById(R.id.consult_tab_ll).getVisibility());
        assertEquals("资讯", text(tab, R.id.single_title));
        tab.setTabTextsAndStyle(R.string.rank, R.string.unit, 0);
        assertEquals("排行单位", text(tab, R.id.tv_left) + text(tab, R.id.tv_right));
    }

    @Test
    public void areaPicker() {
        ConsultSelectSpinner spinner = new ConsultSelectSpinner(activity);
        activity.setContentView(spinner);
        spinner.setAreas(new ArrayList<>());
        assertEquals(View.GONE, spinner.getVisibility());
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList. The first area
        // starts selected and the second does not.
        List<ConsultQuestionAreaEntity> areas = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{name:'东区',selected:true},{name:'西区'}]", ConsultQuestionAreaEntity[].class)));
        spinner.setAreas(areas);
        // Starts at -1, a position no row has, so any listener call changes it.
        int[] picked = {-1};
        spinner.setOnItemClickListener((position, view) -> picked[0] = position);
        spinner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.idle();
        View row = ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(1);
        assertEquals("西区", ((TextView) row).getText().toString());
        row.performClick();
        assertEquals(1, picked[0]);
        // One assertion covers three conditions: the first entry is no longer selected, the second
        // entry is selected, and the dialog has closed. These are the same objects the test passed
        // in, and the assertion fails if any condition is off.
        assertFalse(areas.get(0).isSelected() || !areas.get(1).isSelected() || dialog.isShowing());
        assertEquals("西区", text(spinner, R.id.tv_spinner));
        // After setSingleText, a click must not create another dialog; the latest dialog is still
        // the instance from the first pick.
        spinner.setSingleText("北区");
        spinner.performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
