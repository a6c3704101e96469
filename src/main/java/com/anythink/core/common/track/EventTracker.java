package com.anythink.core.common.track;

import android.util.Log;

/**
 * The SDK's own event report. Its server is not here, so each event goes to the Android log.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    public static void trackDeepLinkResult(String placementId, String offerId, String creativeId, String url, String result) {
        Log.i(TAG, "deeplink_result placement=" + placementId + " offer=" + offerId + " creative=" + creativeId
                + " url=" + url + " result=" + result);
    }

    public static void trackRedirectFailure(String placementId, String offerId, String creativeId, String clickUrl,
                                            String url, String code, String message) {
        Log.w(TAG, "redirect_failure placement=" + placementId + " offer=" + offerId + " creative=" + creativeId
                + " click_url=" + clickUrl + " url=" + url + " code=" + code + " msg=" + message);
    }
}
