/*
 * Receives the single notice that VisibilityTracker sends when its view first appears.
 */
package com.anythink.basead.impression;

public interface VisibilityCallback {

    void onVisible();
}
