// Stand-in for Cocos's script bridge: no Cocos engine here, so the script goes to the Android log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String js) {
        Log.i("Cocos2dxJavascript", js);
    }
}
