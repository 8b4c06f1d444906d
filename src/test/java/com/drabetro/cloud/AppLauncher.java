/*
 * Runs the app headless in Robolectric and records what its first screen shows. It starts the
 * server, launches the activity and waits until a RecyclerView has rows. Then it lays out the
 * window at a fixed size, prints each visible non-empty text and saves the drawn window as a PNG.
 */
package com.drabetro.cloud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.cms.CmsServer;

/**
 * The README's start command: starts the CMS stand-in, opens the launcher activity, prints the
 * texts that the screen shows and writes a PNG of it (-Dscreen=path, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The stop call sits in finally, so the server is shut down even when launch, waiting or
        // drawing fails.
        CmsServer server = TestServer.start();
        try {
            Activity activity = LauncherTest.launch();
            final View root = activity.getWindow().getDecorView();
            // The polled condition is that a RecyclerView has been found and has at least one
            // child, which means data has arrived and been bound.
            TestServer.waitUntil(() -> {
                android.support.v7.widget.RecyclerView list = LauncherTest.findList(root);
                return list != null && list.getChildCount() > 0;
            });
            // 720 by 1280 pixels matches the configured 360x640dp screen at xhdpi, where one dp is
            // two pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The -Dscreen system property overrides the output path; the target folder has to
            // exist for the write to succeed.
            String path = System.getProperty("screen", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + path);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so only text the screen actually displays gets printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
