/*
 * Calls PluginAPI.doInit with the application when the process's Application is created, before
 * any activity starts.
 */
package com.quavoto.plugins;

import android.app.Application;

/**
 * 插件的启动：在 TomatoEnter 之前完成初始化
 */
public class TomatoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PluginAPI.doInit(this);
    }
}
