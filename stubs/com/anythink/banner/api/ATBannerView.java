// Stand-in for the TopOn SDK's banner: no ad network here. loadAd() fills the view with a plain
// placeholder (or fails on an empty placement id).
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId = "";
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId.isEmpty()) {
            listener.onBannerFailed(new AdError("empty placement id"));
            return;
        }
        TextView text = new TextView(getContext());
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(150);
        removeAllViews();
        addView(text);
        listener.onBannerLoaded();
    }
}
