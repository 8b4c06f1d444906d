/*
 * Starts the local CMS server for a test, publishes its address in the `cms.base.url` system
 * property, and drives Robolectric's main looper. `waitUntil` repeatedly drains the looper and
 * rechecks a condition, so results posted from network threads reach the UI. Tests call `start`
 * before building activities, so the property is already set when those activities open.
 */
package com.drabetro.cloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.cms.CmsServer;

/**
 * Starts the CMS stand-in for a test and runs the main looper until a condition holds.
 */
public final class TestServer {

    public static CmsServer start() throws Exception {
        return pointAt(CmsServer.start(0));
    }

    public static CmsServer start(File data) throws Exception {
        return pointAt(CmsServer.start(0, data));
    }

    private static CmsServer pointAt(CmsServer server) {
        // The URL is built from `getPort()` rather than from the 0 passed in. A later `start`
        // overwrites the property, so only the newest server is addressed.
        System.setProperty("cms.base.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    public static void idle() {
        // Runs every task already queued on the main looper, such as callbacks posted by finished
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 000 ms from the first call. Each pass drains the looper before
        // testing, so a condition that only a queued callback would make true can still be met.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // `fail` throws, which ends the loop; without it the loop would spin forever.
                fail("condition not met in 10 s");
            }
            // A 20 ms pause gives background request threads time to finish between checks.
            Thread.sleep(20);
        }
    }
}
