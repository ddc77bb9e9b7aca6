/*
 * Thin wrapper over Log.d.
 */
package com.ixtavio.cmn.an.log;

import android.util.Log;

/**
 * Debug logging through Android's log.
 */
public final class LogTool {

    private LogTool() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Object obj) {
        // Concatenation turns a null obj into the text null and uses obj's toString otherwise.
        Log.d(tag, msg + obj);
    }
}
