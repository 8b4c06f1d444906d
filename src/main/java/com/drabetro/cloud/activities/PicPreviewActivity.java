/*
 * Builds the screen in code, a title over an image view, and has ImageLoader fetch the chosen
 * photo into the image view.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the "title" and the image at "index" of "photoList".
 */
public class PicPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        layout.addView(titleView);
        ImageView imageView = new ImageView(this);
        layout.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        // Precondition: the intent must carry photoList with an entry at index, which is 0 when no
        // index is given.
        String url = getIntent().getStringArrayListExtra("photoList").get(getIntent().getIntExtra("index", 0));
        // Relies on ImageLoader having been initialised, which CloudApplication does at app start.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
