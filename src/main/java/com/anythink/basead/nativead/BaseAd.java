/*
 * Holds the context, placement and offer that all ad types share; subclasses load, take extras and
 * report readiness. setOffer has to come before loading, because checkLoadParams returns a
 * PARAMS_ERROR when the placement id is empty or the offer is null or has no id, and returns null
 * when loading can go on.
 */
package com.anythink.basead.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.entity.AdError;
import com.anythink.basead.entity.AdErrorFactory;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.entity.TraceInfo;

import java.util.Map;

public abstract class BaseAd {

    protected Context context;

    protected String placementId;

    protected BaseOffer offer;

    protected OfferSetting unitInfo;

    protected boolean preload;

    public BaseAd(Context context, String unitId, String placementId, TraceInfo traceInfo, boolean preLoad) {
        // Keeps the application context so that the ad does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.preload = preLoad;
    }

    public void setOffer(BaseOffer offer, OfferSetting setting) {
        this.offer = offer;
        this.unitInfo = setting;
    }

    public abstract void loadAd();

    public abstract void setExtras(Map<String, Object> map);

    public abstract boolean isAdReady();

    protected AdError checkLoadParams() {
        if (TextUtils.isEmpty(placementId)) {
            return AdErrorFactory.create(AdError.PARAMS_ERROR, "placement id is empty");
        }
        if (!isOfferValid()) {
            return AdErrorFactory.create(AdError.PARAMS_ERROR, "offer is missing");
        }
        return null;
    }

    protected boolean isOfferValid() {
        return offer != null && !TextUtils.isEmpty(offer.getOfferId());
    }
}
