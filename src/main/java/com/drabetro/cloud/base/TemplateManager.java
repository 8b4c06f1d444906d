package com.drabetro.cloud.base;

import android.content.Context;

public class TemplateManager {

    /** Both gradient ends in the theme colour. */
    public static int[] getGradientThemeColor(Context context) {
        int color = ActivityUtils.getThemeColor(context);
        return new int[]{color, color};
    }
}
