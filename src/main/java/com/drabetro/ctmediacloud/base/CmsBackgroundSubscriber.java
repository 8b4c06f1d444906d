package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** Callbacks of a request the screen sends without showing its loading state. */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
