// Small working replacement for the download library: the download states and their display/click hooks.
package com.kaopu.download;

import com.kaopu.download.abst.ADownloadDisplayHelper;

import java.util.EnumMap;
import java.util.Map;

public class BaseDownloadStateFactory {

    public enum State {
        NEW(0), CONNECTING(1), WAIT(2), DOWNLOADING(3), PAUSING(4), PAUSED(5), CANCELING(6), FAILED(7), DOWNLOADED(8), NONE(9);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    private static final Map<State, DownloadState> STATES = new EnumMap<State, DownloadState>(State.class);

    static {
        for (State s : State.values()) {
            STATES.put(s, new DownloadState(s));
        }
    }

    public static DownloadState getState(State state) {
        return STATES.get(state);
    }

    /** One state, calling the matching hook of a display or click helper. */
    public static class DownloadState {
        private final State mState;

        private DownloadState(State state) {
            mState = state;
        }

        public State getState() {
            return mState;
        }

        public void display(ADownloadDisplayHelper<?> h) {
            switch (mState) {
                case NEW: h.onDownloadNewDisplay(); break;
                case CONNECTING: h.onDownloadConnectDisplay(); break;
                case WAIT: h.onDownloadWaitDisplay(); break;
                case DOWNLOADING: h.onDownloadingDisplay(); break;
                case PAUSING: h.onDownloadPausingDisplay(); break;
                case PAUSED: h.onDownloadPausedDisplay(); break;
                case CANCELING: h.onDownloadCancelingDisplay(); break;
                case FAILED: h.onDownloadFailedDisplay(); break;
                case DOWNLOADED: h.onDownloadedDisplay(); break;
                default: h.onDownloadNoneDisplay(); break;
            }
        }

        public void onClick(BaseDownloadClickHelper<?> h) {
            switch (mState) {
                case NEW: h.onDownloadNewClick(); break;
                case CONNECTING: h.onDownloadConnectingClick(); break;
                case WAIT: h.onDownloadWaitClick(); break;
                case DOWNLOADING: h.onDownloadingClick(); break;
                case PAUSING: h.onDownloadPausingClick(); break;
                case PAUSED: h.onDownloadPausedClick(); break;
                case CANCELING: h.onDownloadCancelingClick(); break;
                case FAILED: h.onDownloadFailedClick(); break;
                case DOWNLOADED: h.onDownloadedClick(); break;
                default: h.onDownloadNoneClick(); break;
            }
        }
    }
}
