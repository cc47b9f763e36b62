// Stand-in for the touch recorder: records no taps; reports start and, on close, a script text with none.
package com.zalrezo.recordscriptlib.stub;

import android.content.Context;
import android.os.Handler;

public class RecordScriptStub {
    public static final int MSG_STARTED = 1, MSG_BROKEN = 2, MSG_FINISHED = 3;
    private static Handler sHandler;
    private static boolean sRecording;
    private static boolean sUiShown;
    private static long sStartTime;

    public static void open(Context context, Handler handler) {
        sHandler = handler;
        sRecording = false;
    }

    public static void setRecordUiState(boolean show) {
        sUiShown = show;
    }

    public static void start() {
        if (sHandler == null) {
            return;
        }
        sRecording = true;
        sStartTime = System.currentTimeMillis();
        sHandler.obtainMessage(MSG_STARTED).sendToTarget();
    }

    /** Ends a started recording with MSG_FINISHED, obj = the recorded script. */
    public static void close() {
        if (sHandler == null || !sRecording) {
            return;
        }
        sRecording = false;
        long ms = System.currentTimeMillis() - sStartTime;
        String script = "// Recorded script: 0 taps in " + ms + " ms\r\n";
        sHandler.obtainMessage(MSG_FINISHED, script).sendToTarget();
    }
}
