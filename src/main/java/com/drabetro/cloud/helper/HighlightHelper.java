/*
 * Rebuilds a TextView's current text as a SpannableString and puts a theme-colored span over each
 * match of the keyword. It therefore has to run after the plain text is set, or the spans land on
 * stale text.
 */
package com.drabetro.cloud.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Colors each occurrence of a keyword in a TextView's text with the theme color.
 */
public class HighlightHelper {

    public static void highlight(TextView textView, String keyword) {
        // This return also prevents an endless loop: indexOf with an empty string never returns
        // -1, so the loop below would never end.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableString text = new SpannableString(textView.getText());
        int color = ActivityUtils.getThemeColor(textView.getContext());
        // Each search starts at i + 1, not i + keyword.length(), so overlapping matches are
        // colored too; for "aa" in "aaa", spans start at 0 and at 1. Matching is case-sensitive.
        for (int i = text.toString().indexOf(keyword); i >= 0; i = text.toString().indexOf(keyword, i + 1)) {
            text.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
