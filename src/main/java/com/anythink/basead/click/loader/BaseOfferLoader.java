/*
 * Caches an offer's resources on disk before an ad is shown. load runs on a TaskManager thread,
 * downloads the urls the subclass lists in order, and posts onLoaded or onFailed to the main
 * thread; isReady checks the same files. Each url maps to a file named by its MD5 hash under
 * cache/offers, so load and isReady agree on the path, and a url already on disk is not fetched
 * again.
 */
package com.anythink.basead.click.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.basead.entity.AdError;
import com.anythink.basead.entity.AdErrorFactory;
import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.task.pool.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;

/**
 * Downloads an offer's resources into the app's cache dir, one file per url.
 */
public abstract class BaseOfferLoader {

    public interface LoadListener {
        void onLoaded();

        void onFailed(AdError adError);
    }

    protected final Context context;

    /**
     * Delivers listener callbacks on the main thread, whichever pool thread ran the downloads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseOfferLoader(Context context) {
        this.context = context;
    }

    // the urls of the offer's resources this kind of ad needs
    protected abstract List<String> getResourceUrls(BaseOffer offer);

    public void load(String placementId, final BaseOffer offer, OfferSetting unitInfo, final LoadListener listener) {
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdError error = null;
                // The first failing url stops the loop, so later urls are not tried; files already
                // downloaded stay on disk for the next call.
                for (String url : getResourceUrls(offer)) {
                    try {
                        download(url);
                    } catch (Exception e) {
                        // The error's description is the url followed by the exception text.
                        error = AdErrorFactory.create(AdError.DOWNLOAD_ERROR, url + ": " + e);
                        break;
                    }
                }
                final AdError result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onLoaded();
                        } else {
                            listener.onFailed(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Without preload the ad counts as ready at once and nothing is checked; with preload every
     * listed url must already have its cache file. An offer with no resource urls is always ready.
     */
    public boolean isReady(BaseOffer offer, OfferSetting unitInfo, boolean preload) {
        if (preload) {
            for (String url : getResourceUrls(offer)) {
                if (!getCacheFile(url).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void download(String url) throws Exception {
        File file = getCacheFile(url);
        // A file from an earlier load is reused without any request.
        if (file.exists()) {
            return;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(30 * 1000);
        try {
            // Any status other than 200 throws, and load turns it into a DOWNLOAD_ERROR.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + con.getResponseCode());
            }
            // Creates cache/offers on the first download.
            file.getParentFile().mkdirs();
            // The body goes to a .tmp file that is renamed only after a complete copy, so an
            // interrupted download never leaves a file at the cache path that isReady or download
            // would take as complete.
            File tmp = new File(file.getPath() + ".tmp");
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo returns false rather than throwing, so its result has to be checked.
            if (!tmp.renameTo(file)) {
                throw new Exception("cannot write " + file);
            }
        } finally {
            // disconnect runs on every exit, including the non-200 throw.
            con.disconnect();
        }
    }

    protected File getCacheFile(String url) {
        try {
            // The url's UTF-8 bytes hash to 16 bytes, which are read as a positive BigInteger and
            // printed in hex; leading zero digits are dropped, so a name can be shorter than 32
            // characters. The same url always gives the same file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(new File(context.getCacheDir(), "offers"), new BigInteger(1, digest).toString(16));
        } catch (Exception e) {
            // Java requires support for MD5 and UTF-8, so this is not expected; the exception is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
