/*
 * Sets a string resource as a TextView's text in the typeface from getTypeFace, optionally with a
 * colour. Each longer overload calls the next shorter one and then adds its own step, so all three
 * share one text and typeface path.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Icon glyphs are plain symbols, drawn with the default typeface. */
public class BgTool {

    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes) {
        textView.setTypeface(getTypeFace(context, true));
        textView.setText(iconRes);
    }

    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int colorRes) {
        // Text and typeface are set first; the colour resource then overrides whatever text colour
        // the view had.
        setTextColorAndIcon(context, textView, iconRes);
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int colorRes, boolean iconFont) {
        // iconFont is accepted but not passed on, so this behaves exactly like the four-argument
        // overload.
        setTextColorAndIcon(context, textView, iconRes, colorRes);
    }

    /**
     * Returns Typeface.DEFAULT whatever the arguments are.
     */
    public static Typeface getTypeFace(Context context, boolean iconFont) {
        return Typeface.DEFAULT;
    }
}
