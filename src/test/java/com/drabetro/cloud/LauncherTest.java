/*
 * Checks that the app's single launcher activity opens on the consultation home screen. `launch`
 * resolves the entry activity from the manifest the way a home screen would and builds it through
 * its full lifecycle. The test then polls through `TestServer.waitUntil` until `findList` finds a
 * populated list under the fragment container. The server started in the test is stopped in
 * `tearDown`.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private CmsServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the launcher activity the way a home screen does, and opens it.
     */
    static Activity launch() throws Exception {
        // The query is limited to the app's own package, so launcher activities from other
        // installed packages cannot match.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one match is required; zero or several entry activities fail here, before any
        // class loading.
        assertEquals(1, found.size());
        // The activity class is loaded from the resolved name, so the test follows whatever the
        // manifest declares rather than a hard-coded class.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsConsultHome() throws Exception {
        // The server must be running before the activity is built, because the home screen starts
        // loading its list as soon as it opens.
        server = TestServer.start();
        final Activity activity = launch();
        assertEquals("排行", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poa_consult_search_view).getVisibility());
        // The list is filled asynchronously, so the check is polled; `findList` returns null while
        // the fragment has no RecyclerView yet, and polling continues.
        TestServer.waitUntil(() -> {
            RecyclerView list = findList(activity.findViewById(R.id.fragment_container));
            return list != null && list.getChildCount() > 0;
        });
        assertTrue(activity.findViewById(R.id.fragment_container).isShown());
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView met, or null when the
     * tree holds none.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
