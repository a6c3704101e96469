/*
 * Lets code outside the entity package create an AdError.
 */
package com.anythink.basead.entity;

public final class AdErrorFactory {

    public static AdError create(String code, String desc) {
        return new AdError(code, desc);
    }
}
