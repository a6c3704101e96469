// Stand-in for Unity's player activity: the engine is not part of this build, so the game's
// activity is a plain Activity here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
