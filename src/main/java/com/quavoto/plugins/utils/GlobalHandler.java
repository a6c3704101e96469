/*
 * Keeps one handler on the main looper; executeOnMainThread queues the task even when called from
 * the main thread, so the task runs later rather than inline.
 */
package com.quavoto.plugins.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务抛到主线程执行
 */
public class GlobalHandler {
    private static final GlobalHandler instance = new GlobalHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GlobalHandler getInstance() {
        return instance;
    }

    public void executeOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}
