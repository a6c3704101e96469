/*
 * Gives BaseOfferLoader a native offer's urls, so load and isReady both work from the same list,
 * and keeps one shared loader.
 */
package com.anythink.basead.nativead.loader;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.loader.BaseOfferLoader;
import com.anythink.core.common.entity.BaseOffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a native offer: its icon and its image.
 */
public final class NativeOfferLoader extends BaseOfferLoader {

    private static NativeOfferLoader instance;

    private NativeOfferLoader(Context context) {
        super(context);
    }

    // one loader per application
    public static synchronized NativeOfferLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when a different application context is passed in; any
        // context from the same app maps to the same loader.
        if (instance == null || instance.context != app) {
            instance = new NativeOfferLoader(app);
        }
        return instance;
    }

    @Override
    protected List<String> getResourceUrls(BaseOffer offer) {
        // The icon comes first, then the image; an empty url is skipped, so an offer with neither
        // gives an empty list and isReady returns true.
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(offer.getIconUrl())) {
            urls.add(offer.getIconUrl());
        }
        if (!TextUtils.isEmpty(offer.getImageUrl())) {
            urls.add(offer.getImageUrl());
        }
        return urls;
    }
}
