package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

public class AnimationUtil {

    /** Type 0 fades the opened screen in; type 1 opens it without animation. */
    public static void setActivityAnimation(Context context, int type) {
        if (context instanceof Activity) {
            if (type == 0) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }
}
