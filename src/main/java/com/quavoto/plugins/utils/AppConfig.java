/*
 * Static settings shared across the plugin; the context must be set before BannerUtil or
 * UmengUtil.exitGame reads it.
 */
package com.quavoto.plugins.utils;

import android.content.Context;

public class AppConfig {
    public static String channelId = "";
    public static int bannerIsTop = 0;
    /**
     * Turns LogHelper output on or off.
     */
    public static boolean isDebugModel = false;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppConfig.context = context;
    }
}
