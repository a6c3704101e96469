/*
 * Sends Umeng analytics events and the exit notice. As the ActivityCycle registered in
 * CycleManager, it forwards only resume and pause to MobclickAgent so Umeng can track sessions;
 * the other lifecycle hooks do nothing.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.quavoto.plugins.interfaces.ActivityCycle;
import com.quavoto.plugins.utils.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计：事件、退出，以及随 Activity 的会话
 */
public class UmengUtil implements ActivityCycle {
    /**
     * The map is sent as the event's attributes under eventName.
     */
    public static void sendEvent(Context context, String eventName, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventName, map);
    }

    /**
     * Uses the context stored in AppConfig, so AppConfig.setContext must have run first.
     */
    public static void exitGame() {
        MobclickAgent.onKillProcess(AppConfig.getContext());
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityRestart(Activity activity) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityRes(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Returns false so the key press is left to other handlers.
     */
    @Override
    public boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }
}
