/*
 * Unity host activity that ties the plugin into the Android lifecycle. onCreate lets the window
 * draw into the display cutout on Android P and later, stores this activity in AppConfig, sets up
 * the banner and starts loading ad control data. Each lifecycle callback after that is passed to
 * every ActivityCycle from CycleManager, in list order, after the base Unity handling. Key presses
 * go to the cycles first and reach Unity only if none of them consumes the key.
 */
package com.quavoto.plugins;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quavoto.plugins.interfaces.ActivityCycle;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.unity3d.player.UnityPlayerActivity;

public class TomatoEnter extends UnityPlayerActivity {
    private final String TAG="CycleTest";

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cutout mode field is set by reflection. If that fails, the error is ignored and the
        // attributes are written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            try {
                lp.getClass().getField("layoutInDisplayCutoutMode").setInt(lp,WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            } catch (Exception ignored) {
            }
            getWindow().setAttributes(lp);
        }
        // Stored before the banner and ad setup so that code reading AppConfig.getContext() sees
        // this activity.
        AppConfig.setContext(this);
        // Relies on doInit having already read bannerIsTop; a value of 0 passes true here.
        BannerUtil.doInit(AppConfig.bannerIsTop == 0);
        PluginControlDataCenter.startLoad();
        // The cycles hear about creation only after base onCreate and the plugin setup above, so
        // they can use the stored context.
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityCreate(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityResume(this);
        }
        Log.i(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityPause(this);
        }
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityStop(this);
        }
        Log.i(TAG, "onStop: ");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityDestroy(this);
        }
        Log.i(TAG, "onDestroy: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityRestart(this);
        }
        Log.i(TAG, "onRestart: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityNewIntent(this, intent);
        }
        Log.i(TAG, "onNewIntent: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityRes(this, requestCode, resultCode, data);
        }
        Log.i(TAG, "onActivityResult: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityStart(this);
        }
        // The context is stored again on every start, so AppConfig keeps pointing at this
        // activity.
        AppConfig.setContext(this);
        Log.i(TAG, "onStart: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //管理起周期执行
        for (ActivityCycle cycle : CycleManager.getActivityCycles()) {
            cycle.onActivityConfigurationChanged(this, newConfig);
        }
        Log.i(TAG, "onConfigurationChanged: ");
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        // The first cycle that returns true consumes the key and ends the loop. If none does,
        // Unity's own onKeyDown handles it; for example, a cycle that takes the back key keeps
        // Unity from seeing it.
        for(int i=0;i<CycleManager.getActivityCycles().size();i++){
            if(CycleManager.getActivityCycles().get(i).onActivityKeyDown(this, keyCode, event)){
                ret = true;
                break;
            }
        }
        if(!ret){
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


}
