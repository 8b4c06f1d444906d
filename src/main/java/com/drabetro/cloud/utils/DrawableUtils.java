package com.drabetro.cloud.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static void setStroke(GradientDrawable drawable, int width, int color) {
        drawable.setStroke(width, color);
    }

    public static void setSolidColor(GradientDrawable drawable, int color) {
        drawable.setColor(color);
    }
}
