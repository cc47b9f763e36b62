// Stand-in for the ad SDK: no ad is ever served here.
package com.iflytek.voiceads;

public class AdError {
    private final String mDescription;

    public AdError(String description) {
        mDescription = description;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    public String getMessage() {
        return mDescription;
    }
}
