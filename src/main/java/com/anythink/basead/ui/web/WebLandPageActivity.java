/*
 * start picks the click url, falls back to the main url, and passes the result in the intent;
 * onCreate loads it into a WebView with JavaScript enabled.
 */
package com.anythink.basead.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.anythink.basead.entity.AdClickParams;

/**
 * Shows the offer's landing page in a WebView.
 */
public class WebLandPageActivity extends Activity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, AdClickParams params) {
        // A click url has {req_id} replaced by the request id, or by an empty string when that is
        // null; the main url fallback is used as stored, without that replacement.
        String url = params.offer.getClickUrl();
        if (TextUtils.isEmpty(url)) {
            url = params.offer.getMainUrl();
        } else {
            url = url.replace("{req_id}", params.requestId == null ? "" : params.requestId);
        }
        Intent intent = new Intent(context, WebLandPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK lets start be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside the page
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView when the activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
