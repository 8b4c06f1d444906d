package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtils {

    /**
     * Formats in the default time zone, building a new formatter on each call.
     */
    public static String formatFreshDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
