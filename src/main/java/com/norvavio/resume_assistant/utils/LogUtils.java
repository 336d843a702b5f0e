/*
 * Writes error logs through android.util.Log only while IS_DEBUG is true.
 */
package com.norvavio.resume_assistant.utils;

import android.util.Log;

public class LogUtils {

    private static boolean IS_DEBUG;

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, msg);
        }
    }

}
