// Stand-in for the ad SDK: no ad is ever served here.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
