package com.zalrezo.adv.mobileanjian.activity.find.timer;

import android.os.CountDownTimer;

/**
 * Count down on the main looper: onTick every interval, onFinish at the end. start() restarts
 * it, cancel() stops it.
 */
public abstract class CountTimer extends CountDownTimer {

    public CountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
