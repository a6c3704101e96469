/*
 * doInit must run first: it adds a full-width container to the activity held in AppConfig. The
 * other methods show, hide, fill or empty that single container.
 */
package com.quavoto.plugins.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;

/**
 * 管理 banner 的容器：放在当前 Activity 的顶部或底部
 */
public class BannerUtil {
    private static FrameLayout container;

    /**
     * @param isBottom true 放在底部，false 放在顶部
     */
    public static void doInit(boolean isBottom) {
        // The stored context must be an Activity, or the cast throws.
        Activity activity = (Activity) AppConfig.getContext();
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                isBottom ? Gravity.BOTTOM : Gravity.TOP);
        activity.addContentView(container, params);
    }

    public static void displayBanner(String placementID, ATBannerView bannerView) {
        LogHelper.printI("displayBanner:" + placementID);
        // Old banners are removed first, so the container holds one banner at a time.
        container.removeAllViews();
        container.addView(bannerView);
    }

    public static void show() {
        container.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        // GONE also frees the space that the banner took up.
        container.setVisibility(View.GONE);
    }

    public static void clear() {
        container.removeAllViews();
    }
}
