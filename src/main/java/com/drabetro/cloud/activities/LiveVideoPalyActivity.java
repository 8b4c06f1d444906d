/*
 * Lays the screen out in code: the title text on top and a VideoView filling the rest. It reads
 * both extras from the starting intent.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the video at "url", under the "title".
 */
public class LiveVideoPalyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        layout.addView(titleView);
        VideoView videoView = new VideoView(this);
        // The video view is given match-parent width and height so it takes the space under the
        // title.
        layout.addView(videoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Called right after setting the URI; VideoView begins playback once the stream is
        // prepared.
        videoView.start();
    }
}
