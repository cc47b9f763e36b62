// Stand-in for the script compiler's result callback.
package com.zalrezo.mqm;

public interface OnCompiledCallback {
    /** errMsg is null on success. */
    void onCompileFinished(String errMsg);
}
