// Stand-in for the script engine's run request: the compiled script, its files and the loop settings.
package com.zalrezo.mobileanjian.ipc.stuff;

public class Script4Run {
    public String lcPath;
    public String atcPath;
    public String uiCfgPath;
    private int repeat;
    private int duration;

    public Script4Run() {
    }

    public Script4Run(String lcPath, String atcPath, String uiCfgPath) {
        this.lcPath = lcPath;
        this.atcPath = atcPath;
        this.uiCfgPath = uiCfgPath;
    }

    /** Runs; 0 loops until stopped. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Run time in the script settings' unit. */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
