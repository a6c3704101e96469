/*
 * Calls the engine-facing PluginAPI methods once inside a TomatoEnter activity and prints the
 * results and all log output instead of asserting. print() makes a callback that labels each
 * answer. A single idle() runs everything posted so far, so each dialog exists before
 * ShadowAlertDialog reads it. The run ends by confirming the exit dialog, which PluginAPITest
 * shows records a process kill through ShadowProcess rather than stopping the JVM.
 */
package com.quavoto.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.quavoto.plugins.callbacks.BooleanResultCB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in in its host (the Application from the manifest, then TomatoEnter) and plays
 * the game engine's part: mvn -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    private static BooleanResultCB print(final String what) {
        return new BooleanResultCB() {
            @Override
            public void OnResult(boolean ret) {
                System.out.println(what + " -> " + ret);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() {
        // Echoes every Log call to stdout, so the ad, analytics and ConchJNI log lines show up
        // between the printed results.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(TomatoEnter.class).setup();
        System.out.println("channel -> " + PluginAPI.getChannel());
        PluginAPI.login();
        PluginAPI.playBanner();
        PluginAPI.hideBanner();
        PluginAPI.playScreenOrVideo(-1, print("reward video"));
        PluginAPI.playScreenOrVideo(1, print("full-screen ad"));
        // Passes no callback. PluginAPITest shows the answer to such a call going to the engine as
        // a ConchJNI script line.
        PluginAPI.playScreenOrVideo(-2);
        PluginAPI.sendEvent("level_start", "{\"level\":3}");
        PluginAPI.showUserProtocol();
        // Runs the banner, ad, event and dialog work queued by the calls above, in order, before
        // the dialog is read.
        idle();
        AlertDialog protocol = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog -> " + shadowOf(protocol).getTitle() + ": "
                + ((TextView) protocol.findViewById(android.R.id.message)).getText());
        PluginAPI.exitGame();
        idle();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog -> " + shadowOf(exit).getTitle() + ", pressing 退出");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
