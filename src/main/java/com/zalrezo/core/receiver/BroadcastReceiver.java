package com.zalrezo.core.receiver;

import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that remembers where it is registered; unregisterReceiver does nothing when it is not.
 */
public abstract class BroadcastReceiver extends android.content.BroadcastReceiver {
    private Context mContext;

    public void registerReceiver(Context context, IntentFilter filter) {
        unregisterReceiver();
        context.registerReceiver(this, filter);
        mContext = context;
    }

    public void unregisterReceiver() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
            mContext = null;
        }
    }
}
