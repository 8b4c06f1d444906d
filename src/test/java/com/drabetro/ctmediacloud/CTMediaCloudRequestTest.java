/*
 * Tests how POAConsultDetailActivity handles answers from a CmsServer started by each test and
 * stopped in tearDown. One test asks for an unknown id and follows the server's error message to
 * the failed loading text, then to a toast after a digg. The other keeps an answer queued but
 * undelivered, destroys the activity, and checks that nothing arrived. It then checks that a
 * screen which is not destroyed does get the answer.
 */
package com.drabetro.ctmediacloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drabetro.cloud.TestServer;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.tcrbs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class CTMediaCloudRequestTest {
    /**
     * Every test must assign it, since tearDown calls stop on it unconditionally.
     */
    private CmsServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<POAConsultDetailActivity> detail(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POAConsultDetailActivity.class).putExtra("contentId", contentId);
        // setup() runs the activity through create, start and resume, so each test only has to
        // wait for the answer.
        return Robolectric.buildActivity(POAConsultDetailActivity.class, intent).setup();
    }

    /** The server's message for an unknown id reaches onFailure: the failed state, then a toast on digg. */
    @Test
    public void serverErrorReachesFailure() throws Exception {
        server = TestServer.start();
        // CmsServer's lookup throws for an id it does not hold, with 内容不存在: followed by the id.
        // Its answer method turns that into state false carrying the same message.
        final Activity activity = detail("99").get();
        final TextView state = (TextView) activity.findViewById(R.id.loading_text);
        TestServer.waitUntil(() -> state.isShown());
        assertEquals(activity.getString(R.string.loading_failed), state.getText().toString());

        activity.findViewById(R.id.rl_digg).performClick();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The digg route looks up the same content id, so the same server message comes back and
        // is shown as the toast.
        assertEquals("内容不存在: 99", ShadowToast.getTextOfLatestToast());
    }

    /** An answer already queued for the main thread is dropped once onDestroy cancels the request. */
    @Test
    public void cancelledRequestDeliversNothing() throws Exception {
        server = TestServer.start();
        ActivityController<POAConsultDetailActivity> controller;
        // the stand-in answers one request at a time, so holding its lock keeps the answer back
        synchronized (server) {
            controller = detail("1");
            TestServer.idle();
        }
        TextView digg = (TextView) controller.get().findViewById(R.id.digg_num);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for work to be queued on the main looper. The assertion below requires
        // it to be queued before the activity is destroyed.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse("answer queued", shadowOf(Looper.getMainLooper()).isIdle());
        controller.pause().stop().destroy();
        TestServer.idle();
        // digg_num stays empty after the queue has been run, so the queued answer was dropped.
        assertEquals("", digg.getText().toString());

        // the same screen left open shows the answer
        TextView shown = (TextView) detail("1").get().findViewById(R.id.digg_num);
        TestServer.waitUntil(() -> shown.length() > 0);
        // The fresh screen gets a number, which shows the empty text above came from cancelling
        // rather than from the request failing.
        assertTrue(shown.getText().toString().matches("\\d+"));
    }
}
