// Stand-in for the script engine: runs nothing, keeps the script and its started/paused state and reports to the listener.
package com.zalrezo.mobileanjian.ipc;

import android.os.Handler;
import android.os.Looper;

import com.zalrezo.mobileanjian.ipc.interfaces.OnScriptListener;
import com.zalrezo.mobileanjian.ipc.stuff.Script4Run;

public class MqRunner {
    private static MqRunner sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Script4Run mScript;
    private OnScriptListener mListener;
    private boolean mStarted;
    private boolean mPaused;

    public static synchronized MqRunner getInstance() {
        if (sInstance == null) {
            sInstance = new MqRunner();
        }
        return sInstance;
    }

    public MqRunner setScript(Script4Run script) {
        mScript = script;
        return this;
    }

    public MqRunner setOnScriptListener(OnScriptListener listener) {
        mListener = listener;
        return this;
    }

    public boolean isScriptStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            post(EV_RUNNING);
            return;
        }
        mStarted = true;
        mPaused = false;
        post(EV_START);
    }

    public void stop() {
        if (mStarted) {
            mStarted = false;
            mPaused = false;
            post(EV_STOP);
        }
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            post(EV_PAUSE);
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            post(EV_RESUME);
        }
    }

    private static final int EV_START = 0, EV_STOP = 1, EV_PAUSE = 2, EV_RESUME = 3, EV_RUNNING = 4;

    private void post(final int event) {
        final OnScriptListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case EV_START:
                        listener.onStartScript();
                        break;
                    case EV_STOP:
                        listener.onStopScript(0, null);
                        break;
                    case EV_PAUSE:
                        listener.onPause();
                        break;
                    case EV_RESUME:
                        listener.onResume();
                        break;
                    default:
                        listener.onScriptIsRunning();
                        break;
                }
            }
        });
    }
}
