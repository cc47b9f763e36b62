// Stand-in for the ad SDK: no ad is ever served here.
package com.iflytek.voiceads;

import android.view.View;

public class NativeADDataRef {
    private final String mImage;
    private final String mSourceMark;

    public NativeADDataRef(String image, String sourceMark) {
        mImage = image;
        mSourceMark = sourceMark;
    }

    public String getImage() {
        return mImage;
    }

    public String getAdSourceMark() {
        return mSourceMark;
    }

    /** Nothing is opened or reported. */
    public boolean onClicked(View view) {
        return false;
    }

    public boolean onExposured(View view) {
        return false;
    }
}
