/*
 * observe replaces any earlier watch and registers the pre-draw listener. When the view is shown
 * with part of it on screen, the listener unregisters itself through destroy and then calls back,
 * so each observe call fires at most once.
 */
package com.anythink.basead.impression;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches one view before each draw and calls back once, when it is shown on screen.
 */
public final class VisibilityTracker {

    private View view;

    private VisibilityCallback callback;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // isShown requires the view and all its ancestors to be visible and attached;
            // getGlobalVisibleRect adds the requirement that some part lies within the screen.
            if (view != null && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                // The callback is copied first because destroy clears the field; calling it after
                // destroy means that a callback which calls observe again keeps its new watch.
                VisibilityCallback visibleCallback = callback;
                destroy();
                visibleCallback.onVisible();
            }
            // Returning true lets the draw go ahead whether or not the view is visible.
            return true;
        }
    };

    public VisibilityTracker(Context context) {
    }

    public void observe(View view, VisibilityCallback callback) {
        destroy();
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void destroy() {
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            // A dead observer cannot be called, but the fields are cleared either way.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }
            view = null;
            callback = null;
        }
    }
}
