// Stand-in for the ad SDK: no ad is ever served here; every load ends in onAdFailed on the main thread.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFLYNativeAd {
    private final IFLYNativeListener mListener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        mListener = listener;
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailed(new AdError("no ad available"));
                }
            }
        });
    }
}
