/*
 * Info-level logging that turns a null message into the text "null".
 */
package com.zalrezo.core.utils.debug;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
