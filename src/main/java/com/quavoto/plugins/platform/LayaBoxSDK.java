package com.quavoto.plugins.platform;

import layaair.game.browser.ConchJNI;

/**
 * 把结果交给 layabox 的脚本
 */
public class LayaBoxSDK extends PlatformBase {
    @Override
    public void adCallback(boolean ret) {
        super.adCallback(ret);
        ConchJNI.RunJS("PluginAPI.adCallback(" + ret + ")");
    }

    @Override
    public void loginCallback(boolean ret) {
        super.loginCallback(ret);
        ConchJNI.RunJS("PluginAPI.loginCallback(" + ret + ")");
    }
}
