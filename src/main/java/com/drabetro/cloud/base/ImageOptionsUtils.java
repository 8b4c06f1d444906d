package com.drabetro.cloud.base;

import com.drabetro.tcrbs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsUtils {

    /** The same cached options, with a placeholder, for every kind of list image. */
    public static DisplayImageOptions getListOptions(int type) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
