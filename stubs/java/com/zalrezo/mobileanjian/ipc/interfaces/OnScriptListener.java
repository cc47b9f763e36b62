// Stand-in for the script engine's run listener; MqRunner calls it on the main thread.
package com.zalrezo.mobileanjian.ipc.interfaces;

public interface OnScriptListener {
    void onUpdateControlBarPos(float yLevel, int barButtonPos);

    void onStartScript();

    void onPause();

    void onResume();

    void onStopScript(int cause, String extra);

    void onScriptIsRunning();
}
