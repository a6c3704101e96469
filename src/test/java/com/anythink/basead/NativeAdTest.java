/*
 * Tests NativeAdView and ClickHandler under Robolectric against a local HttpServer that records
 * every request path in hits. Paths starting with /r answer 302 to base/app.apk, and paths
 * starting with /gone answer 404. All other paths get 200 with three bytes. Listener calls and the
 * click callback's finish are added to the same list as text, so waitFor can wait for a request or
 * a callback alike. opened() polls for the next started Activity. tearDown stops the server and
 * clears the CoreManager download handler, so a handler set in one test does not reach the next.
 */
package com.anythink.basead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.basead.click.ClickHandler;
import com.anythink.basead.entity.AdError;
import com.anythink.basead.listener.AdListener;
import com.anythink.basead.nativead.NativeAdView;
import com.anythink.basead.ui.web.WebLandPageActivity;
import com.anythink.core.common.base.CoreManager;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.CustomOffer;
import com.anythink.core.common.entity.CustomOfferSetting;
import com.anythink.core.common.entity.TraceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    // the server's requests and the listener's calls
    final List<String> hits = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    HttpServer server;
    /**
     * Set only after start(), because the port from 0 is known only then. The handler reads it at
     * request time.
     */
    String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String uri = ex.getRequestURI().toString();
                hits.add(uri);
                // For example, "/r?r=req" gives 302, "/gone" gives 404 and "/icon.png" gives 200.
                // Any path that merely begins with /r also gets 302.
                int code = uri.startsWith("/r") ? 302 : uri.startsWith("/gone") ? 404 : 200;
                // Location is added to every response, but only the 302 makes a client follow it.
                ex.getResponseHeaders().add("Location", base + "/app.apk");
                // A length of -1 tells HttpExchange there is no body, which is used for the 302
                // and 404 answers.
                ex.sendResponseHeaders(code, code == 200 ? 3 : -1);
                if (code == 200) {
                    ex.getResponseBody().write("png".getBytes());
                }
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        CoreManager.getInstance().setDownloadHandler(null);
    }

    // "more" (",key:value...") overrides the defaults; "@" is the server
    CustomOffer offer(String more) throws Exception {
        // Keys are unquoted and strings single-quoted, which JSONObject parses leniently. '@' is
        // replaced everywhere, including inside "more". So offer(",click_type:2") adds click_type
        // just before the closing brace.
        return new CustomOffer(new JSONObject(("{id:'o1',title:'T',desc:'D',cta:'Go',adv:'A',icon:'@/icon.png',"
                + "image:'@/img.png',main_url:'@/main',click_url:'@/c?r={req_id}',"
                + "tk:{'8':['@/s?r={req_id}'],'9':['@/k?r={req_id}']}" + more + "}").replace("@", base)));
    }

    NativeAdView ad(CustomOffer offer) {
        NativeAdView ad = new NativeAdView(app, "u1", "p1", new TraceInfo(), true);
        ad.setOffer(offer, new CustomOfferSetting(new JSONObject()));
        ad.setListener(new AdListener() {
            public void onAdLoadFailed(AdError e) { hits.add("failed " + e.getCode()); }
            public void onAdCacheLoaded() { hits.add("loaded"); }
            public void onAdClick() { hits.add("click"); }
            public void onAdShow() { hits.add("show"); }
        });
        return ad;
    }

    /**
     * Tries up to 250 rounds of idle plus 20 ms, about 5 seconds, and stops as soon as s appears.
     * The assert message prints the whole list on failure.
     */
    void waitFor(String s) throws InterruptedException {
        for (int i = 0; i < 250 && !hits.contains(s); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(s + " not in " + hits, hits.contains(s));
    }

    /**
     * Sleeps before each idle so background click work has time to post its Activity start. Each
     * Intent returned is consumed. After about 5 seconds without one it returns null.
     */
    Intent opened() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 250 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Only onFinish records anything, so a test can wait for a handler to end even when nothing
     * was opened.
     */
    final ClickHandler.ClickCallback callback = new ClickHandler.ClickCallback() {
        public void onStart() { }
        public void onApkReady(String url) { }
        public void onFinish() { hits.add("finish"); }
    };

    Intent click(String more) throws Exception {
        // Runs the click without any view, with request id "req", so {req_id} becomes "req" in the
        // expected URLs.
        new ClickHandler(app, "p1", offer(more), new CustomOfferSetting(new JSONObject())).start("req", callback);
        return opened();
    }

    @Test
    public void loadCachesIconAndImage() throws Exception {
        NativeAdView ad = ad(offer(""));
        assertFalse(ad.isAdReady());
        ad.loadAd();
        waitFor("loaded");
        assertTrue(ad.isAdReady());
        // Checked after "loaded", so both assets were fetched before the ad reported itself
        // cached.
        assertTrue(hits.contains("/icon.png") && hits.contains("/img.png"));
        assertEquals("T D Go A", ad.getAdTitle() + " " + ad.getAdDescription() + " " + ad.getCtaText() + " " + ad.getAdvertiser());
    }

    @Test
    public void impressionIsCountedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view);
        ad(offer("")).bindView("req1", view);
        waitFor("/s?r=req1");
        // Forces another draw pass after the first impression. The counts then check that neither
        // the listener nor the "anythink_shows" preference under offer id "o1" counts the redraw.
        view.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(hits, "show"));
        assertEquals(1, app.getSharedPreferences("anythink_shows", 0).getInt("o1", 0));
    }

    @Test
    public void clickTracksAndOpensTheClickUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        View cta = new View(activity);
        view.addView(cta);
        ad(offer(",click_type:2")).bindView("req2", view);
        // The click lands on a child of the bound view, not on the view itself. It is still
        // expected to open click_url with req2 and hit the '9' click tracker.
        cta.performClick();
        assertEquals(base + "/c?r=req2", opened().getDataString());
        waitFor("/k?r=req2");
        assertTrue(hits.contains("click"));
    }

    @Test
    public void deepLinkOpensTheInstalledApp() throws Exception {
        ComponentName demo = new ComponentName("com.demo", "com.demo.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("demo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(demo);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(demo, filter);
        assertEquals("demo://open?r=req", click(",deeplink:'demo://open?r={req_id}',pkg:'com.demo'").getDataString());
    }

    @Test
    public void downloadFollowsRedirectToTheApk() throws Exception {
        // The server answers /r with 302 to /app.apk. The opened Intent carries that redirect
        // target, not the click URL, and the next assert confirms the redirect URL itself was
        // requested.
        assertEquals(base + "/app.apk", click(",click_type:1,click_url:'@/r?r={req_id}'").getDataString());
        assertTrue(hits.contains("/r?r=req"));
    }

    @Test
    public void cancelledClickLetsTheNextOneRun() throws Exception {
        ClickHandler handler = new ClickHandler(app, "p1", offer(",click_type:1,click_url:'@/r'"), new CustomOfferSetting(new JSONObject()));
        handler.start("req", callback);
        // Cancelled straight after start. The test expects finish with nothing opened, and the
        // same handler must then run a full second start.
        handler.cancel();
        waitFor("finish");
        assertNull(shadowOf(app).getNextStartedActivity());
        handler.start("req", callback);
        assertEquals(base + "/app.apk", opened().getDataString());
    }

    @Test
    public void landingPageShowsTheClickUrl() throws Exception {
        // The Intent from a click_type 3 click is used to build WebLandPageActivity. Its first
        // content child is expected to be a WebView that loaded the click URL.
        Activity page = Robolectric.buildActivity(WebLandPageActivity.class, click(",click_type:3")).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(base + "/c?r=req", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void apkGoesToTheDownloadHandler() throws Exception {
        CoreManager.getInstance().setDownloadHandler(new CoreManager.DownloadHandler() {
            public void download(Context context, BaseOffer offer, String apkUrl) { hits.add("download " + apkUrl); }
        });
        View view = new View(app);
        // The bound view is clicked directly and never attached to a window. Click_type 4 with an
        // apk URL should go to the handler set above with the full URL.
        ad(offer(",click_type:4,click_url:'@/app.apk'")).bindView("req", view);
        view.performClick();
        waitFor("download " + base + "/app.apk");
    }

    @Test
    public void releasedAdIsNotShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        NativeAdView ad = ad(offer(""));
        ad.bindView("req", view);
        // Released after binding but before the view is attached, so no show may follow the later
        // attach and idle.
        ad.release();
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hits.contains("show"));
    }

    @Test
    public void errors() throws Exception {
        // A null offer is checked without waiting, so PARAMS_ERROR is expected to arrive
        // synchronously from loadAd.
        ad(null).loadAd();
        assertTrue(hits.contains("failed " + AdError.PARAMS_ERROR));

        // The image path answers 404, so loading should fail with DOWNLOAD_ERROR and leave the ad
        // not ready.
        NativeAdView broken = ad(offer(",image:'@/gone'"));
        broken.loadAd();
        waitFor("failed " + AdError.DOWNLOAD_ERROR);
        assertFalse(broken.isAdReady());

        // a failed redirect is reported, then the main url opens
        assertEquals(base + "/main", click(",click_type:1,click_url:'@/gone'").getDataString());
        // Reads the first EventTracker log entry of this test, which is expected to report the 404
        // from the redirect.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.contains("code=404"));

        // without a download handler the apk opens in the browser
        assertEquals(base + "/app.apk", click(",click_type:4,click_url:'@/app.apk'").getDataString());
    }
}
