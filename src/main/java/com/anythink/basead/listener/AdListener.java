/*
 * Callbacks an ad sends to its user for load failure, cached resources, click and show.
 */
package com.anythink.basead.listener;

import com.anythink.basead.entity.AdError;

public interface AdListener {

    void onAdLoadFailed(AdError adError);

    void onAdCacheLoaded();

    void onAdClick();

    void onAdShow();
}
