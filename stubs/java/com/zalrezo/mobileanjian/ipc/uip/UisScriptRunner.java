// Stand-in for the script-UI library's UI-script runner: no engine here, it only keeps the script it was started with.
package com.zalrezo.mobileanjian.ipc.uip;

public class UisScriptRunner {
    private static UisScriptRunner sInstance;
    private String mLcPath;

    public static synchronized UisScriptRunner getInstance() {
        if (sInstance == null) {
            sInstance = new UisScriptRunner();
        }
        return sInstance;
    }

    public void startLoop(String lcPath) {
        mLcPath = lcPath;
    }
}
