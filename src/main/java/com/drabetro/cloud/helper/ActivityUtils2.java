package com.drabetro.cloud.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ActivityUtils2 {

    /**
     * Colours the status bar, with dark icons when darkIcons; from API 23, where dark icons exist.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().setStatusBarColor(color);
            activity.getWindow().getDecorView().setSystemUiVisibility(darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }
}
