package com.quavoto.plugins.item;

/**
 * 广告类型，名字即 default_ad.cnf 里的键
 */
public enum SType {
    Video,
    ScreenAd,
    Banner
}
