/*
 * Tests PluginAPI, CycleManager and PluginControlDataCenter inside a TomatoEnter activity built
 * fresh before each test. The ad, analytics and script-bridge classes in this build only write to
 * the Android log under their own tags, so the tests read ShadowLog by tag to see what the plug-in
 * did. Answers given to BooleanResultCB are collected in results. Calls that post work to the main
 * thread are followed by idle() before anything is checked.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.interfaces.ActivityCycle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginAPITest {
    private ActivityController<TomatoEnter> controller;
    private final List<Boolean> results = new ArrayList<>();
    private final BooleanResultCB cb = new BooleanResultCB() {
        @Override
        public void OnResult(boolean ret) {
            results.add(ret);
        }
    };

    @Before
    public void startApp() {
        // setup() runs create, start and resume. The first test shows that this alone reads the
        // config and loads every placement.
        controller = Robolectric.buildActivity(TomatoEnter.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return logs(tag, "");
    }

    /**
     * Keeps only messages that start with prefix; the one-argument form passes "" and so keeps all
     * of them.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Finds the FrameLayout among the content children whose first child is an ATBannerView. It
     * throws AssertionError so that a missing banner fails the test instead of returning null.
     */
    private FrameLayout bannerContainer() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof ATBannerView) {
                return (FrameLayout) child;
            }
        }
        throw new AssertionError("no banner container");
    }

    @Test
    public void startReadsConfigAndLoadsEveryPlacement() {
        assertEquals("official", PluginAPI.getChannel());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
        List<String> plugin = logs("QuavotoPlugins");
        // Two reward loads are expected, one per reward placement, with the exact texts the
        // plug-in logs under its own tag, including the trailing colon.
        assertEquals(2, Collections.frequency(plugin, "onRewardedVideoAdLoaded"));
        assertTrue(plugin.contains("onInterstitialAdLoaded:"));
        assertTrue(plugin.contains("onBannerLoaded"));
    }

    @Test
    public void lifecycleReachesUmengAndFirstKeyConsumerWins() {
        // setup() already resumed the activity, so pausing it should leave both calls in the
        // MobclickAgent log with the activity's simple name.
        controller.pause();
        assertTrue(logs("MobclickAgent").containsAll(List.of("onResume TomatoEnter", "onPause TomatoEnter")));

        List<String> later = new ArrayList<>();
        ActivityCycle consumer = new UmengUtil() {
            @Override
            public boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event) {
                return true;
            }
        };
        ActivityCycle after = new UmengUtil() {
            @Override
            public boolean onActivityKeyDown(Activity activity, int keyCode, KeyEvent event) {
                later.add("keyDown");
                return false;
            }
        };
        // The first cycle returns true and the second records any call it gets. onKeyDown
        // returning true with later still empty shows that dispatch stops at the first consumer.
        // The finally removes both even when an assert fails, so later tests do not see them.
        List<ActivityCycle> cycles = CycleManager.getActivityCycles();
        cycles.add(consumer);
        cycles.add(after);
        try {
            assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertTrue(later.isEmpty());
        } finally {
            cycles.remove(consumer);
            cycles.remove(after);
        }
    }

    @Test
    public void bannerShowsAndHides() {
        // The banner starts hidden. showBanner and hideBanner take effect only after idle().
        assertEquals(View.GONE, bannerContainer().getVisibility());
        PluginAPI.showBanner();
        idle();
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        PluginAPI.hideBanner();
        idle();
        assertEquals(View.GONE, bannerContainer().getVisibility());
    }

    @Test
    public void rewardVideoGoesRoundWithScenarioAndAnswersTrue() {
        // Three reward requests give two answers, because the third passes no callback. The logged
        // placements go f1, f2, then f1 again with the same scenario. Since a show only logs when
        // the ad is ready, f1 must have been loaded again after it closed. The single ConchJNI
        // line is the answer to the call without a callback.
        PluginAPI.playScreenOrVideo(-1, cb);
        PluginAPI.playScreenOrVideo(-1, cb);
        PluginAPI.playScreenOrVideo(-1);
        idle();
        assertEquals(List.of(true, true), results);
        assertEquals(List.of("show b5f1a2c3d4e5f1 scenario f5f1a2c3d4e5a1", "show b5f1a2c3d4e5f2 scenario f5f1a2c3d4e5a1",
                "show b5f1a2c3d4e5f1 scenario f5f1a2c3d4e5a1"), logs("ATRewardVideoAd"));
        assertEquals(List.of("PluginAPI.adCallback(true)"), logs("ConchJNI"));
    }

    @Test
    public void screenAdWithoutScenarioAnswersTrueOnClose() {
        // Type 1 shows the f3 placement with an empty scenario and answers true once the ad
        // closes.
        PluginAPI.playScreenOrVideo(1, cb);
        idle();
        assertEquals(List.of(true), results);
        assertEquals(List.of("show b5f1a2c3d4e5f3 scenario "), logs("ATInterstitial"));
    }

    @Test
    public void playAnswersFalseWhenNoAdIsReadyOrNoneIsConfigured() throws Exception {
        // A config whose only reward id is empty makes load fail, so no reward ad is ready and no
        // interstitial is configured. Both requests answer false and nothing is shown.
        PluginControlDataCenter.onGotConfig(new JSONObject("{\"Video\": [\"\"]}"));
        PluginControlDataCenter.startLoad();
        PluginAPI.playScreenOrVideo(-1, cb);
        PluginAPI.playScreenOrVideo(1, cb);
        idle();
        assertEquals(List.of(false, false), results);
        assertTrue(logs("ATRewardVideoAd").isEmpty());
    }

    @Test
    public void exitDialogCancelsOrTellsUmengAndEndsProcess() {
        // Cancelling dismisses the dialog without ending the process. Confirming tells
        // MobclickAgent first, then kills the process, which ShadowProcess only records.
        PluginAPI.exitGame();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        PluginAPI.exitGame();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logs("MobclickAgent").contains("onKillProcess"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void eventsSendValuesAsTextAndBrokenJsonWithoutMap() {
        // Valid JSON arrives as the map {lv=3}. Broken JSON and the call without a value both give
        // a null map.
        PluginAPI.sendEvent("level", "{\"lv\":3}");
        PluginAPI.sendEvent("level", "{broken");
        PluginAPI.sendEvent("start");
        idle();
        assertEquals(List.of("onEvent level {lv=3}", "onEvent level null", "onEvent start null"), logs("MobclickAgent", "onEvent"));
    }

    @Test
    public void userProtocolShowsAgreement() {
        PluginAPI.showUserProtocol();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("《番茄小游戏》用户协议", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("欢迎使用本游戏"));
    }

    @Test
    public void loginAnswersTrueToEngine() {
        // No idle() is run, so the engine is expected to get the true answer synchronously through
        // ConchJNI.
        PluginAPI.login();
        assertEquals(List.of("PluginAPI.loginCallback(true)"), logs("ConchJNI"));
    }
}
