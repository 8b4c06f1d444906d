package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;

import com.drabetro.tcrbs.R;

/**
 * The title of the consultation home.
 */
public class TitleBarHelper {

    public static String getTitle(Context context) {
        return context.getString(R.string.politics_question);
    }
}
