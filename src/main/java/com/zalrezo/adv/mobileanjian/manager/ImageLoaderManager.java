package com.zalrezo.adv.mobileanjian.manager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Display options for Universal Image Loader: the placeholder shows while loading, for an empty
 * URI and on failure.
 */
public class ImageLoaderManager {

    public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
        return builder(placeholderRes).build();
    }

    /** Same, drawn as a circle (head icons). */
    public static DisplayImageOptions getDisplayImageRoundOptions(int placeholderRes) {
        return builder(placeholderRes).displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder builder(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}
