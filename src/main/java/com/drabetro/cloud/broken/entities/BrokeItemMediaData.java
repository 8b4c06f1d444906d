/*
 * Holds one item's media fields with getters only, read-only in the shown code. It is
 * Serializable, with its nested Thumb, so the whole object can go through Java serialization.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * Media of a question item; transcode 1 means the file is ready to play.
 */
public class BrokeItemMediaData implements Serializable {
    private int transcode;
    private int playtime;
    private String audio;
    private String video;
    /**
     * May be null when the item has no thumbnail, so check it before calling getUrl.
     */
    private Thumb thumb;

    public static class Thumb implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public int getTranscode() {
        return transcode;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public Thumb getThumb() {
        return thumb;
    }
}
