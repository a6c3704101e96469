/*
 * The lifecycle hooks that CycleManager's listeners implement, one per Activity callback, each
 * given the activity.
 */
package com.quavoto.plugins.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * TomatoEnter 转发的生命周期
 */
public interface ActivityCycle {
    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    /**
     * Receives the request code, result code and data of an activity result.
     */
    void onActivityRes(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * @return true 表示按键已被处理
     */
    boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event);
}
