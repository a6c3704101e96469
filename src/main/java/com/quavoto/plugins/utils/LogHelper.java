/*
 * Writes info logs under one tag, only when AppConfig.isDebugModel is on.
 */
package com.quavoto.plugins.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "QuavotoPlugins";

    public static void printI(String msg) {
        if (AppConfig.isDebugModel) {
            Log.i(TAG, msg);
        }
    }
}
