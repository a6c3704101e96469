// Stand-in for LayaBox's script bridge: no LayaBox engine here, so the script goes to the Android log.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.i("ConchJNI", js);
    }
}
