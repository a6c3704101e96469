/*
 * Runs one native ad from load to click under Robolectric and prints each step instead of
 * asserting. A local HTTP server answers every path with 200 and three bytes and logs the request
 * URI. The offer's icon, image, click URL and trackers all point at that server. The ad is loaded,
 * bound to a one-text card in a resumed Activity and clicked, then the URI of the started Activity
 * is printed. pump() follows each asynchronous step because the ad's callbacks only run when the
 * main looper is idled.
 */
package com.anythink.basead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.basead.entity.AdError;
import com.anythink.basead.listener.AdListener;
import com.anythink.basead.nativead.NativeAdView;
import com.anythink.core.common.entity.CustomOffer;
import com.anythink.core.common.entity.CustomOfferSetting;
import com.anythink.core.common.entity.TraceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;

// plays the library's caller: mvn -q test -Dtest=NativeAdExample
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {

    /**
     * Idles the main looper 25 times with 20 ms sleeps, about half a second in total, so work
     * finished on other threads can post back and run. It waits a fixed time and does not stop
     * when a condition is met.
     */
    static void pump() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the OS pick a free port, and the real one is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                System.out.println("server got " + ex.getRequestURI());
                // The length 3 matches the three bytes written next, so the client gets a complete
                // body.
                ex.sendResponseHeaders(200, 3);
                ex.getResponseBody().write("png".getBytes());
                ex.close();
            }
        });
        server.start();
        String json = "{'id': 'o1', 'title': 'Tomato', 'cta': 'Play', 'icon': '@/icon.png', 'image': '@/image.jpg',"
                + " 'click_type': 2, 'click_url': '@/click?r={req_id}', 'tk': {'8': ['@/show?r={req_id}'], '9': ['@/clicked?r={req_id}']}}";
        json = json.replace('\'', '"').replace("@", "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        NativeAdView ad = new NativeAdView(app, "unit1", "placement1", new TraceInfo(), true);
        ad.setOffer(new CustomOffer(new JSONObject(json)), new CustomOfferSetting(new JSONObject()));
        ad.setListener(new AdListener() {
            public void onAdLoadFailed(AdError e) { System.out.println("load failed: " + e); }
            public void onAdCacheLoaded() { System.out.println("loaded"); }
            public void onAdClick() { System.out.println("clicked"); }
            public void onAdShow() { System.out.println("shown"); }
        });
        ad.loadAd();
        pump();
        System.out.println("ready: " + ad.isAdReady() + ", " + ad.getAdTitle() + ", " + ad.getCtaText());

        // setup() takes the Activity through create, start and resume, so the card is in a live
        // window when it is bound.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout card = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getAdTitle());
        card.addView(title);
        activity.setContentView(card);
        // "req42" is the id that should replace {req_id} in the show, click and tracker URLs.
        ad.bindView("req42", card);
        pump();
        title.performClick();
        pump();
        // getNextStartedActivity gives null when nothing was started, and then this line throws.
        // With click_type 2, NativeAdTest expects the click URL to open, here ending
        // /click?r=req42.
        System.out.println("opened: " + shadowOf(app).getNextStartedActivity().getDataString());
        ad.release();
        server.stop(0);
    }
}
