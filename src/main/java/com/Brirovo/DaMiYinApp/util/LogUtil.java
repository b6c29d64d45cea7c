/*
 * Writes error-level log lines. String.valueOf turns a null message into the text "null".
 */
package com.Brirovo.DaMiYinApp.util;

import android.util.Log;

public class LogUtil {
    public static void Error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
