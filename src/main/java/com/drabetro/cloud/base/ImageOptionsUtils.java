package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsUtils {

    /** The same cached options for every kind of list image. */
    public static DisplayImageOptions getListOptions(int type) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
