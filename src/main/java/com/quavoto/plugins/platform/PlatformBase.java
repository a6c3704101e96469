package com.quavoto.plugins.platform;

import com.quavoto.plugins.utils.LogHelper;

/**
 * 没有识别到引擎时的回调：只打印结果
 */
public class PlatformBase {
    public void adCallback(boolean ret) {
        LogHelper.printI("adCallback:" + ret);
    }

    public void loginCallback(boolean ret) {
        LogHelper.printI("loginCallback:" + ret);
    }
}
