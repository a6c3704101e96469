/*
 * A process-wide holder for the DownloadHandler that the library's caller installs and
 * AdTracker.startApkDownload reads. The field is volatile, so a handler set on one thread is seen
 * by reads on another thread; until a handler is set, getDownloadHandler returns null.
 */
package com.anythink.core.common.base;

import android.content.Context;

import com.anythink.core.common.entity.BaseOffer;

public final class CoreManager {

    /**
     * Downloads an apk; the library's caller hands one in. Called off the main thread.
     */
    public interface DownloadHandler {
        void download(Context context, BaseOffer offer, String apkUrl);
    }

    private static final CoreManager instance = new CoreManager();

    private volatile DownloadHandler downloadHandler;

    public static CoreManager getInstance() {
        return instance;
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }
}
