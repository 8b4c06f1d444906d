package com.drabetro.cloud.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Colours a layout's shape drawable; mutate() keeps other views that use the same shape unchanged.
 */
public class DrawableUtils {

    public static void setStroke(GradientDrawable drawable, int width, int color) {
        drawable.mutate();
        drawable.setStroke(width, color);
    }

    public static void setSolidColor(GradientDrawable drawable, int color) {
        drawable.mutate();
        drawable.setColor(color);
    }
}
