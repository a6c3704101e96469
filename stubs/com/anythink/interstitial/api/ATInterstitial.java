// Stand-in for the TopOn SDK's full-screen ad: no ad network here. load() makes the ad ready
// (or fails on an empty placement id) and show() shows and closes it through its listener at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = !placementId.isEmpty();
        if (ready) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(new AdError("empty placement id"));
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        show(activity, "");
    }

    public void show(Activity activity, String scenario) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("ATInterstitial", "show " + placementId + " scenario " + scenario);
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdClose(info);
    }
}
