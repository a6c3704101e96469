/*
 * Runs PlatformBase's callback scripts in the Cocos JavaScript engine through its Java bridge.
 */
package com.quavoto.plugins.platform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 把结果交给 cocos 的脚本
 */
public class CocosSDK extends PlatformBase {
    @Override
    protected void runJS(String js) {
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }
}
