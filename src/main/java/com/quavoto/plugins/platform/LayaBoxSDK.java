/*
 * Runs PlatformBase's callback scripts in the LayaAir engine through ConchJNI.
 */
package com.quavoto.plugins.platform;

import layaair.game.browser.ConchJNI;

/**
 * 把结果交给 layabox 的脚本
 */
public class LayaBoxSDK extends PlatformBase {
    @Override
    protected void runJS(String js) {
        ConchJNI.RunJS(js);
    }
}
