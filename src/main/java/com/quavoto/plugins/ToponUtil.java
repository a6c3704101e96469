/*
 * Creates and drives the ad SDK's placements. Each init method builds a rewarded video, an
 * interstitial or a banner for one placement ID, stores it in adsMap and starts loading. The play
 * methods fetch that object, show it if it is ready, and otherwise reload it and report failure.
 * adsMap and adsCallback are keyed by placement ID across all ad types. A placement's callback is
 * replaced on each show, so only the latest caller hears about the close. A placement must be
 * initialised before it is played, and full-screen ads reload as soon as they close so the next
 * show can be ready.
 */
package com.quavoto.plugins;

import android.app.Activity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class ToponUtil {
    /**
     * Ad object for each placement ID. The play methods cast it to the type their init method
     * stored.
     */
    private static Map<String,Object> adsMap = new HashMap<>();
    /**
     * Callback stored at show time and read by the listener when that placement's ad closes.
     */
    private static Map<String,BooleanResultCB> adsCallback  = new HashMap<>();
    public static void initRewardVideoAd(String placementID){
        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(AppConfig.getContext(), placementID);
        adsMap.put(placementID,mRewardVideoAd);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // 本次播放是否已获得奖励，关闭时据此回调成功
            boolean isSuccess = false;
            @Override
            public void onRewardedVideoAdLoaded() {
                LogHelper.printI("onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogHelper.printI("onRewardedVideoAdFailed:"+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayStart");
                // Reset when playback starts, so a reward left from an earlier show cannot count
                // for this one.
                isSuccess = false;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayFailed:"+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdClosed");
                // The reload starts before the result is reported, so the next request has a
                // better chance of finding a ready ad.
                mRewardVideoAd.load();
                // Success is reported only on close, and only if onReward fired during this play.
                // A close without a reward sends nothing to the callback.
                if(isSuccess){
                    String placementID = atAdInfo.getTopOnPlacementId();
                    // The placement ID from the ad info selects the callback that
                    // playRewardVideoAd stored for this show.
                    adsCallback.get(placementID).OnResult(true);
                    isSuccess = false;
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogHelper.printI("onReward");
                // Only marks the reward; the callback waits until the ad closes, so the game
                // resumes after the ad is gone.
                isSuccess = true;
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onRewardedVideoAdPlayClicked");
            }
        });
        mRewardVideoAd.load();
    }
    public static void playRewardVideoAd(String placementID, BooleanResultCB cb,String scenario){
        ATRewardVideoAd mRewardVideoAd = (ATRewardVideoAd)adsMap.get(placementID);
        if(mRewardVideoAd.isAdReady()){
            adsCallback.put(placementID,cb);
            // An empty scenario, the default from PluginAPI's config lookup, shows the ad without
            // a scenario argument.
            if(scenario.equals("")){
                mRewardVideoAd.show((Activity) AppConfig.getContext());
            }else{
                mRewardVideoAd.show((Activity) AppConfig.getContext(),scenario);
            }
        }else{
            // When the ad is not ready, a fresh load is started and failure is reported at once,
            // so a later call may succeed.
            mRewardVideoAd.load();
            cb.OnResult(false);
        }
    }

    public static void initSreenAd(String placementID){
        ATInterstitial mInterstitialAd = new ATInterstitial(AppConfig.getContext(), placementID);
        adsMap.put(placementID,mInterstitialAd);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogHelper.printI("onInterstitialAdLoaded:");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogHelper.printI("onInterstitialAdLoadFail:"+adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdClicked:");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdShow:");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdClose:");
                mInterstitialAd.load();
                // An interstitial close always reports true; there is no reward condition as there
                // is for video.
                adsCallback.get(atAdInfo.getTopOnPlacementId()).OnResult(true);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdVideoStart:");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                LogHelper.printI("onInterstitialAdVideoEnd:");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogHelper.printI("onInterstitialAdVideoError:"+adError.getFullErrorInfo());
            }
        });
        mInterstitialAd.load();
    }
    public static void playSreenAd(String placementID,BooleanResultCB cb,String scenario){
        ATInterstitial mInterstitialAd = (ATInterstitial)adsMap.get(placementID);
        if(mInterstitialAd.isAdReady()){
            adsCallback.put(placementID,cb);
            if(scenario.equals("")){
                mInterstitialAd.show((Activity) AppConfig.getContext());
            }else{
                mInterstitialAd.show((Activity) AppConfig.getContext(),scenario);
            }
        }else{
            mInterstitialAd.load();
            cb.OnResult(false);
        }
    }

    public static void initBanner(String placementID){
        // The banner view is created and handed to BannerUtil for display before its listener is
        // set and its load begins.
        ATBannerView mBannerView = new ATBannerView(AppConfig.getContext());
        adsMap.put(placementID,mBannerView);
        mBannerView.setPlacementId(placementID);
        BannerUtil.displayBanner(placementID,mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogHelper.printI("onBannerLoaded");
                // The banner is hidden as soon as it loads, so it stays out of sight until
                // BannerUtil.show is called through PluginAPI.playBanner.
                BannerUtil.hide();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogHelper.printI("onBannerFailed:"+adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerClicked");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerShow");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Closing the banner clears it from BannerUtil.
                BannerUtil.clear();
                LogHelper.printI("onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogHelper.printI("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogHelper.printI("onBannerAutoRefreshFail:"+adError.getFullErrorInfo());
            }
        });
        mBannerView.loadAd();
    }
}
