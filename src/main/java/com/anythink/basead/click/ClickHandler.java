/*
 * Turns a click on an offer into an app or browser action. start first tries the offer's deep link
 * in a TaskManager task when the target package is installed, and otherwise hands over to
 * handleClick. handleClick picks a click URL by click type and redirect mode, and resolves HTTP
 * 302 chains by hand when needed. jump then opens that URL as a deep link, browser URL, landing
 * page or APK download. The running flag allows one click flow per instance, cancel is checked
 * only in jump, and each path that reaches jump or a successful deep link ends with onFinish.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.anythink.basead.entity.AdClickParams;
import com.anythink.basead.ui.web.WebLandPageActivity;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.CustomOffer;
import com.anythink.core.common.entity.CustomOfferSetting;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.entity.ServerOffer;
import com.anythink.core.common.task.pool.TaskManager;
import com.anythink.core.common.track.EventTracker;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Click handler.
 */

public final class ClickHandler {

    /**
     * Values of the redirect mode read in the constructor; only MODE_REDIRECT changes behaviour,
     * by setting preferMainUrl.
     */
    public static final int MODE_DIRECT = 0;

    public static final int MODE_REDIRECT = 1;

    private final String className = getClass().getSimpleName();

    /**
     * Upper bound on the 302 hops followed in resolveRedirects; reaching it yields an empty URL.
     */
    private final int MAX_REDIRECTS = 10;

    /**
     * Click types compared with offer.getClickType(); DOWNLOAD and APK go through URL resolution
     * in handleClick, and each type selects a branch in jump.
     */
    private final int TYPE_DOWNLOAD = 1;

    private final int TYPE_OPEN = 2;

    private final int TYPE_LANDING = 3;

    private final int TYPE_APK = 4;

    BaseOffer offer;

    Context context;

    /**
     * Set by start and cleared when the flow finishes; while it is true, further start calls
     * return at once.
     */
    boolean running;

    /**
     * Set by cancel and reset by start; read only in jump, where it makes the flow finish without
     * opening anything.
     */
    boolean cancelled;

    private String placementId;

    OfferSetting unitInfo;

    private String requestId;

    // whether an http click url is replaced by the main url instead of resolving its redirects
    boolean preferMainUrl;

    /**
     * Returns true only when the context is non-null, the name is non-empty and the package
     * manager resolves the package; a NameNotFoundException leaves the result false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public interface ClickCallback {

        void onStart();

        void onApkReady(String url);

        void onFinish();
    }

    /**
     * Keeps the application context rather than the caller's. The mode comes from whichever source
     * matches the offer type: a CustomOffer reads it from a CustomOfferSetting, a ServerOffer from
     * itself, and anything else stays MODE_DIRECT.
     */
    public ClickHandler(Context context, String placementId, BaseOffer offer, OfferSetting info) {

        this.offer = offer;
        this.placementId = placementId;
        this.context = context.getApplicationContext();
        this.unitInfo = info;

        int mode = MODE_DIRECT;

        if (offer instanceof CustomOffer) {
            if (info instanceof CustomOfferSetting) {
                mode = ((CustomOfferSetting) info).getRedirectMode();
            }
        } else if (offer instanceof ServerOffer) {
            mode = ((ServerOffer) offer).getClickMode();
        }

        preferMainUrl = (mode == MODE_REDIRECT);
    }

    /**
     * Returns at once while a flow is running. callback.onStart runs on the caller's thread before
     * the task is queued; everything after it, including onFinish, runs inside the TaskManager
     * task.
     */
    public void start(final String requestId, final ClickCallback callback) {

        if (running) {
            return;
        }

        this.requestId = requestId;

        callback.onStart();
        running = true;
        cancelled = false;

        // try the deep link off the main thread, then fall back to the click url
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The deep link is tried only when it is non-empty and the offer's package is
                // installed; {req_id} placeholders are replaced by the request id, or removed when
                // it is null.
                if (!TextUtils.isEmpty(offer.getDeepLinkUrl()) && isAppInstalled(context, offer.getPackageName())) {
                    // add req_id
                    String deeplink = offer.getDeepLinkUrl().replaceAll("\\{req_id\\}", requestId == null ? "" : requestId);

                    // Success ends the flow here without touching the click URL; failure is
                    // tracked with result 0 and continues to handleClick.
                    if (ClickUtils.openDeepLink(context, deeplink, false)) {
                        // deeplink succeeded, track it and finish
                        EventTracker.trackDeepLinkResult(placementId, offer.getOfferId(), offer.getCreativeId(), deeplink, "1");
                        running = false;
                        if (callback != null) {
                            callback.onFinish();
                        }
                        return;
                    } else {
                        EventTracker.trackDeepLinkResult(placementId, offer.getOfferId(), offer.getCreativeId(), deeplink, "0");
                    }
                }
                // deeplink fallback with click url
                handleClick(requestId, callback);
            }
        });
    }

    /**
     * Example: for a DOWNLOAD offer, a click URL ending in ?r={req_id} with request id 7 becomes
     * ?r=7. If it starts with http, preferMainUrl swaps in the main URL, and otherwise
     * resolveRedirects follows it. A URL ending in .apk is used as is, and one that is neither
     * .apk nor http is passed from offer.getClickUrl() without substitution.
     */
    private void handleClick(String requestId, final ClickCallback callback) {
        String redirectUrl = offer.getClickUrl() != null ? offer.getClickUrl() : "";

        // add req_id
        redirectUrl = redirectUrl.replaceAll("\\{req_id\\}", requestId == null ? "" : requestId);

        if (offer.getClickType() == TYPE_DOWNLOAD || offer.getClickType() == TYPE_APK) {
            if (redirectUrl.endsWith(".apk")) {
                // -> apk
                jump(redirectUrl, callback);

            } else if (redirectUrl.startsWith("http")) {

                if (preferMainUrl) {
                    // -> main url
                    jump(offer.getMainUrl(), callback);
                } else {
                    jump(resolveRedirects(redirectUrl), callback);
                }

            } else {
                // -> raw click url
                jump(offer.getClickUrl(), callback);
            }
        } else {
            jump(redirectUrl, callback);
        }
    }

    /**
     * Sends GET requests with automatic redirects off and a 30 s connect timeout, following 302
     * Location headers until one is empty, contains .apk or is not http, and returns that last
     * location. A 200 returns the current URL unchanged. Any other status or an exception is
     * tracked as a redirect failure, and those cases and ten hops all give an empty string.
     * Example: A answers 302 to B, and B answers 302 to a .apk location; two requests are made and
     * the .apk location is returned without being fetched.
     */
    private String resolveRedirects(String apk) {
        String apkUrl = apk;
        // follow 302 redirects by hand; an empty, .apk or non-http location ends the chain
        boolean isSuccess = false;

        int redirects = 0;
        while (redirects < MAX_REDIRECTS) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(apkUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(30 * 1000);//30s
                con.connect();

                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    apkUrl = con.getHeaderField("Location");
                    if (!ClickUtils.isEmpty(apkUrl) && !apkUrl.contains(".apk") && apkUrl.startsWith("http")) {
                        con.disconnect();
                        redirects++;
                        continue;
                    }
                    isSuccess = true;
                }
                con.disconnect();

                // isSuccess marks a 302 that ended the chain, so that status is not rejected here
                // as a non-200 response.
                if (!isSuccess && responseCode != HttpURLConnection.HTTP_OK) {
                    EventTracker.trackRedirectFailure(placementId, offer.getOfferId(), offer.getCreativeId(), offer.getClickUrl(), apkUrl, String.valueOf(responseCode), "");
                    apkUrl = "";
                }
                return apkUrl;
            } catch (Exception e) {
                if (con != null) {
                    con.disconnect();
                }
                EventTracker.trackRedirectFailure(placementId, offer.getOfferId(), offer.getCreativeId(), offer.getClickUrl(), apkUrl, "", e.getMessage());
            }
            break;
        }

        return "";
    }

    /**
     * An empty URL is replaced by the main URL before dispatching on click type; after any branch,
     * running is cleared and onFinish is called.
     */
    private void jump(String clickUrl, final ClickCallback callback) {
        if (cancelled) {
            running = false;
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        if (TextUtils.isEmpty(clickUrl)) {
            clickUrl = offer.getMainUrl();
        }

        switch (offer.getClickType()) {
            case TYPE_DOWNLOAD:
                // Non-http URLs are opened as deep links with the action flag set and get no
                // browser fallback; http URLs are tried as deep links first and passed to openUrl
                // if that fails.
                boolean action = clickUrl != null && !clickUrl.startsWith("http");
                if (!ClickUtils.openDeepLink(context, clickUrl, action)) {
                    if (!action) {
                        ClickUtils.openUrl(context, clickUrl);
                    }
                }
                break;
            case TYPE_OPEN:
                if (TextUtils.isEmpty(clickUrl)) {
                    // fallback
                    ClickUtils.openUrl(context, offer.getClickUrl());
                } else {
                    ClickUtils.openUrl(context, clickUrl);
                }
                break;
            // The landing page is built from the offer, unit settings and stored request id;
            // clickUrl is not used in this branch.
            case TYPE_LANDING:
                AdClickParams clickParams = new AdClickParams();
                clickParams.offer = offer;
                clickParams.unitInfo = unitInfo;
                clickParams.requestId = this.requestId;
                WebLandPageActivity.start(context, clickParams);
                break;
            case TYPE_APK:
                // APK
                openOrInstall(clickUrl, callback);
                break;
            default:
                if (TextUtils.isEmpty(clickUrl)) {
                    // fallback
                    ClickUtils.openUrl(context, offer.getClickUrl());
                } else {
                    ClickUtils.openUrl(context, clickUrl);
                }
                break;
        }
        running = false;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Hands the URL to onApkReady only when a download handler exists and the URL ends in .apk;
     * otherwise the URL is opened directly. With a null callback, a valid APK URL leads to no
     * action.
     */
    private void openOrInstall(String url, final ClickCallback callback) {
        if ((CoreManager.getInstance().getDownloadHandler() == null || TextUtils.isEmpty(url)) || !url.endsWith(".apk")) {
            // no apk download possible -> open the url
            ClickUtils.openUrl(context, url);
        } else if (callback != null) {
            callback.onApkReady(url);
        }
    }

    /**
     * Has no effect on a deep link already being opened, and start clears it again.
     */
    public void cancel() {
        cancelled = true;
    }

}
