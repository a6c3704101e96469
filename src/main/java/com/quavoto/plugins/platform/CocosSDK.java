package com.quavoto.plugins.platform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 把结果交给 cocos 的脚本
 */
public class CocosSDK extends PlatformBase {
    @Override
    public void adCallback(boolean ret) {
        super.adCallback(ret);
        Cocos2dxJavascriptJavaBridge.evalString("PluginAPI.adCallback(" + ret + ")");
    }

    @Override
    public void loginCallback(boolean ret) {
        super.loginCallback(ret);
        Cocos2dxJavascriptJavaBridge.evalString("PluginAPI.loginCallback(" + ret + ")");
    }
}
