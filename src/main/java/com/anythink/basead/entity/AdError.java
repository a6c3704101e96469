/*
 * Holds an error's code and description; the constructor is package-private, so callers outside
 * this package create errors through AdErrorFactory.
 */
package com.anythink.basead.entity;

public class AdError {

    public static final String PARAMS_ERROR = "10001";

    public static final String DOWNLOAD_ERROR = "10002";

    private final String code;

    private final String desc;

    AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "code=" + code + " desc=" + desc;
    }
}
