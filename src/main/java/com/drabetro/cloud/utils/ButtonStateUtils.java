/*
 * Sets a button's enabled state together with its look: a rectangle background filled with the
 * theme colour when enabled or grey when disabled, and white text in both cases.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.Button;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.tcrbs.R;

public class ButtonStateUtils {

    /** Enables the button in the theme colour, or disables it in grey. */
    public static void setButtonState(Context context, Button button, boolean enabled) {
        int color = enabled ? ActivityUtils.getThemeColor(context) : context.getResources().getColor(R.color.color_dedede);
        button.setEnabled(enabled);
        // A new background drawable is built on each call, so buttons never share one and none is
        // left over from the previous state.
        button.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_2DP), color));
        button.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }
}
