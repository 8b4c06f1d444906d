/*
 * Builds GradientDrawable shapes in code: rounded rectangles with a solid fill, a border or a
 * gradient, and a gradient oval of a set size. Each call returns a new drawable.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    /** A rectangle filled with fillColor and bordered with strokeColor. */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor, int fillColor, int strokePx) {
        GradientDrawable drawable = new GradientDrawable();
        // radius is in pixels and rounds all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // The stroke is drawn along the edge in strokePx pixels.
        drawable.setStroke(strokePx, strokeColor);
        return drawable;
    }

    public static Drawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize fixes the intrinsic size, which a view with wrap_content sizing uses.
        drawable.setSize(width, height);
        return drawable;
    }

    public static Drawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRectangleGradientDrawable(float radius, int[] colors, GradientDrawable.Orientation orientation) {
        // The gradient runs across the colours in orientation's direction, from first to last.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
