/*
 * Draws over the view beneath it with the cover colour, but only in the corners that lie outside a
 * rounded rectangle. onDraw builds the frame and the rounded rectangle as one path, and the
 * even-odd fill cuts the rounded shape out of it. The shape and colour are set beforehand with
 * setRadius and setCoverColor.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Paints the cover color outside rounded corners, so the view below looks rounded.
 */
public class CircularCoverView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds an x and a y radius for each corner, clockwise from top-left; all zeros means square
     * corners, so nothing is painted.
     */
    private float[] radii = new float[8];

    public CircularCoverView(Context context) {
        super(context);
    }

    public void setCoverColor(int color) {
        paint.setColor(color);
    }

    public void setRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        // Each corner gets equal x and y radii, so its arc is circular; setRadius(10, 10, 0, 0)
        // rounds only the top two corners.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Path path = new Path();
        // Under even-odd fill, points covered by both the full rectangle and the rounded one
        // cancel out, so only the corner slivers get paint.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(rect, Path.Direction.CW);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
