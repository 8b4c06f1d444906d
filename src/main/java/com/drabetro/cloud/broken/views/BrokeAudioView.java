/*
 * A tap-to-toggle player drawn as a text view: setAudioData gives the source and label, and taps
 * start or stop a MediaPlayer. The player field is non-null only while a clip is preparing or
 * playing, which is how a tap knows whether to stop or start.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.drabetro.tcrbs.R;

/**
 * Shows the audio's seconds; a tap plays it, another tap stops it.
 */
public class BrokeAudioView extends TextView implements View.OnClickListener {
    private String audio;
    private MediaPlayer player;

    public BrokeAudioView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.shape_rectangle_dedede_corners_2);
        setPadding(20, 20, 20, 20);
        setOnClickListener(this);
    }

    public void setAudioData(String audio, int seconds, boolean showSeconds) {
        this.audio = audio;
        // The label is the icon string followed, when showSeconds, by a space, the seconds and a
        // quote mark: 12 seconds gives the icon then 12".
        setText(getResources().getString(R.string.text_icon_audio_not_play) + (showSeconds ? " " + seconds + "\"" : ""));
    }

    @Override
    public void onClick(View v) {
        // A player that exists is preparing or playing; releasing it stops playback and the next
        // tap starts from the beginning.
        if (player != null) {
            player.release();
            player = null;
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audio);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Released when done, so the next tap plays it again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    player = null;
                }
            });
            // Prepares off the main thread; onPrepared starts playback when ready.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad or null source throws from setDataSource, and the player is released so the
            // view is ready for another try.
            player.release();
            player = null;
        }
    }
}
