/*
 * Native ad object that loads an offer through NativeOfferLoader, exposes its text and image
 * fields, and attaches click and impression tracking to the host's views. bindView or bindViews
 * sets the request id and starts impression tracking. That tracking uses a VisibilityTracker for
 * Activity contexts and an attach listener otherwise. trackShow reports the impression at most
 * once per instance, clicks go to one lazily created ClickHandler, and release and clear undo the
 * view tracking.
 */
package com.anythink.basead.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.click.AdTracker;
import com.anythink.basead.click.ClickHandler;
import com.anythink.basead.click.loader.BaseOfferLoader;
import com.anythink.basead.entity.AdError;
import com.anythink.basead.entity.AdErrorFactory;
import com.anythink.basead.impression.VisibilityCallback;
import com.anythink.basead.impression.VisibilityTracker;
import com.anythink.basead.listener.AdListener;
import com.anythink.basead.nativead.loader.NativeOfferLoader;
import com.anythink.basead.nativead.loader.ShowRecorder;
import com.anythink.core.common.entity.TraceInfo;

import java.util.List;
import java.util.Map;

public final class NativeAdView extends BaseAd {

    private final String TAG = getClass().getSimpleName();

    /**
     * Set by bindView or bindViews and passed to click and show tracking; it stays null until one
     * of them is called.
     */
    String requestId;

    ClickHandler clickHandler;

    AdListener adListener;

    VisibilityTracker visibilityTracker;

    View trackedView;

    /**
     * Guards trackShow so the impression is reported once; clear does not reset it.
     */
    boolean shown;

    public NativeAdView(Context context, String unitId, String placementId, TraceInfo traceInfo, boolean preLoad) {
        super(context, unitId, placementId, traceInfo, preLoad);
    }

    /**
     * Parameter errors, loader results and thrown exceptions all reach the listener as
     * onAdLoadFailed or onAdCacheLoaded; with no listener set they are dropped.
     */
    @Override
    public void loadAd() {
        try {

            AdError error = checkLoadParams();
            if (error != null) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(error);
                }
                return;
            }

            NativeOfferLoader.getInstance(context).load(placementId, offer, unitInfo, new BaseOfferLoader.LoadListener() {
                @Override
                public void onLoaded() {
                    if (adListener != null) {
                        adListener.onAdCacheLoaded();
                    }
                }

                @Override
                public void onFailed(AdError adError) {
                    if (adListener != null) {
                        adListener.onAdLoadFailed(adError);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdLoadFailed(AdErrorFactory.create("", e.getMessage()));
            }
        }
    }

    @Override
    public void setExtras(Map<String, Object> map) {
        // no extras are used
    }

    /**
     * False when the offer is invalid or any exception is thrown; otherwise the loader decides
     * from the offer, unit settings and preload flag.
     */
    @Override
    public boolean isAdReady() {
        try {
            if (isOfferValid()) {
                return NativeOfferLoader.getInstance(context).isReady(offer, unitInfo, preload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * This getter and the ones below return an empty string when no offer is set.
     */
    public String getAdTitle() {
        return offer != null ? offer.getTitle() : "";
    }

    public String getAdDescription() {
        return offer != null ? offer.getDescription() : "";
    }

    public String getIconUrl() {
        return offer != null ? offer.getIconUrl() : "";
    }

    public String getImageUrl() {
        return offer != null ? offer.getImageUrl() : "";
    }

    public String getCtaText() {
        return offer != null ? offer.getCtaText() : "";
    }

    public String getAdvertiser() {
        return offer != null ? offer.getAdvertiser() : "";
    }

    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The ClickHandler is created on the first click and reused, so start ignores a click that
     * arrives while its flow is still running; onAdClick and event 9 still fire for that click. An
     * APK URL returned by the handler starts the download through AdTracker.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickHandler == null) {
                clickHandler = new ClickHandler(NativeAdView.this.context, placementId, offer, unitInfo);
            }

            if (NativeAdView.this.adListener != null) {
                NativeAdView.this.adListener.onAdClick();
            }

            AdTracker.trackEvent(requestId, offer, 9, "");
            clickHandler.start(requestId, new ClickHandler.ClickCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onApkReady(String apkUrl) {
                    AdTracker.startApkDownload(context, requestId, unitInfo, offer, apkUrl);
                }
            });
        }
    };

    /**
     * A null list makes the container itself clickable; a non-null but empty list leaves no view
     * clickable.
     */
    public void bindViews(String requestId, View container, List<View> clickViews){
        initTracking(requestId, container);

        if (clickViews != null) {
            for (View cv : clickViews) {
                cv.setOnClickListener(clickListener);
            }
        }else{
            container.setOnClickListener(clickListener);
        }
    }

    public void bindView(String requestId, View container) {
        initTracking(requestId, container);
        setClickRecursive(container, clickListener);
    }

    /**
     * Only leaf views get the listener, so ViewGroups at any depth stay unclickable; an empty
     * ViewGroup passed as the container gets no listener at all.
     */
    private void setClickRecursive(View view, View.OnClickListener clickListener) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                setClickRecursive(group.getChildAt(n), clickListener);
            }
        } else {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Stops visibility observation and removes the attach listener; the tracker reference is kept,
     * and only clear drops it.
     */
    public void release() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
        }

        if (trackedView != null) {
            trackedView.removeOnAttachStateChangeListener(attachListener);
            trackedView = null;
        }
    }


    View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Counts the show on attach only when the view's own visibility is VISIBLE; this
            // listener does not count a view attached while hidden and shown later.
            if (v.getVisibility() == View.VISIBLE) {
                trackShow();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    private void initTracking(String requestId, View container) {
        this.requestId = requestId;
        this.trackedView = container;

        // Activity contexts use the VisibilityTracker, which is created once and reused when views
        // are bound again; other contexts count the show when the container is attached to a
        // window.
        if (container.getContext() instanceof Activity) {
            VisibilityCallback visibilityCallback = new VisibilityCallback() {
                @Override
                public void onVisible() {
                    trackShow();
                }
            };

            if (visibilityTracker == null) {
                visibilityTracker = new VisibilityTracker(container.getContext());
            }
            visibilityTracker.observe(container, visibilityCallback);

        } else {
            container.addOnAttachStateChangeListener(attachListener);
        }
    }

    private void trackShow() {
        if (!shown) {
            shown = true;
            ShowRecorder.getInstance(context).recordShow(offer);
            AdTracker.trackEvent(requestId, offer, 8, "");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }
    }

    /**
     * Also drops the listener, click handler and tracker, so a later click builds a new
     * ClickHandler; shown stays set, so no second impression is reported.
     */
    public void clear(){
        release();
        adListener = null;
        clickHandler = null;
        visibilityTracker = null;
    }
}
