package com.zalrezo.adv.mobileanjian.event;

import com.zalrezo.adv.mobileanjian.view.floatview.model.Script;

public class AppScriptEvent {
    /** A script's settings were saved or it was run: lists and cards showing it refresh. */
    public static class ScriptCirculationFragmentEvent {
        private Script script;

        public ScriptCirculationFragmentEvent(Script script) {
            this.script = script;
        }

        public Script getScript() {
            return script;
        }
    }
}
