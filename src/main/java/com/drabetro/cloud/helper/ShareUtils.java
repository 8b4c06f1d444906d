/*
 * Wraps a plain-text ACTION_SEND intent in a system chooser titled by a string resource. Null data
 * does nothing.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.tcrbs.R;

/**
 * Shares a title, description and url through the system chooser.
 */
public class ShareUtils {

    public static void share(Context context, NewsDetailEntity data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        // Title, summary and share url go on three lines; a null part is written as the word
        // "null" by string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, data.getTitle() + "\n" + data.getSummary() + "\n" + data.getShare_url());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.rank_share)));
    }
}
