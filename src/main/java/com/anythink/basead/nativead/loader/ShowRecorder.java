/*
 * Keeps each offer's show count across app restarts, with one recorder per application context,
 * set up the same way as NativeOfferLoader.
 */
package com.anythink.basead.nativead.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.common.entity.BaseOffer;

/**
 * Counts each offer's shows in the SharedPreferences file "anythink_shows", keyed by offer id.
 */
public final class ShowRecorder {

    private static ShowRecorder instance;

    private final Context context;

    private final SharedPreferences preferences;

    private ShowRecorder(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("anythink_shows", Context.MODE_PRIVATE);
    }

    // one recorder per application
    public static synchronized ShowRecorder getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ShowRecorder(app);
        }
        return instance;
    }

    /**
     * synchronized makes the read and the increment one step for this recorder, so two shows at
     * once are both counted; apply writes to disk in the background. For example, a stored 2
     * becomes 3.
     */
    public synchronized void recordShow(BaseOffer offer) {
        // Offers with the same id share one count.
        String key = offer.getOfferId();
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
