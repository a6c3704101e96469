/*
 * Each callback logs the result and passes runJS a script that calls PluginAPI.adCallback or
 * loginCallback; for example, true becomes "PluginAPI.adCallback(true)".
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugins.utils.LogHelper;

/**
 * 没有识别到引擎时的回调：只打印结果
 */
public class PlatformBase {
    public void adCallback(boolean ret) {
        LogHelper.printI("adCallback:" + ret);
        runJS("PluginAPI.adCallback(" + ret + ")");
    }

    public void loginCallback(boolean ret) {
        LogHelper.printI("loginCallback:" + ret);
        runJS("PluginAPI.loginCallback(" + ret + ")");
    }

    /**
     * 把脚本交给引擎执行，没有引擎时不做事
     */
    protected void runJS(String js) {
    }
}
