/*
 * Sends an offer's tracking requests and passes apk downloads to the DownloadHandler registered in
 * CoreManager. trackEvent reads the url list on the caller's thread, then requests each url in
 * turn on a TaskManager pool thread and logs the response code or the failure. startApkDownload
 * returns without effect when no handler is set.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.task.pool.TaskManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class AdTracker {

    private static final String TAG = "AdTracker";

    // requests the offer's tracking urls of the event type (8 show, 9 click), off the main thread
    public static void trackEvent(final String requestId, BaseOffer offer, int type, String extra) {
        // The list is built before the task is queued, so the offer's JSON is read on the calling
        // thread; an offer with no "tk" entry for the type gives an empty list, and the task then
        // sends nothing.
        final List<String> urls = offer.getTrackUrls(type);
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    // A null requestId fills {req_id} with an empty string; for example, a url
                    // ending in "r={req_id}" with request id a1 ends in "r=a1".
                    url = url.replace("{req_id}", requestId == null ? "" : requestId);
                    try {
                        // getResponseCode is what sends the request; the response body is never
                        // read.
                        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                        con.setConnectTimeout(30 * 1000);
                        Log.i(TAG, url + " -> " + con.getResponseCode());
                        con.disconnect();
                    } catch (Exception e) {
                        // A failing url is only logged, and the loop goes on to the next one.
                        Log.w(TAG, url + " failed: " + e);
                    }
                }
            }
        });
    }

    public static void startApkDownload(Context context, String requestId, OfferSetting unitInfo, BaseOffer offer, String apkUrl) {
        CoreManager.DownloadHandler handler = CoreManager.getInstance().getDownloadHandler();
        // With no handler set, the click starts no download.
        if (handler != null) {
            handler.download(context, offer, apkUrl);
        }
    }
}
