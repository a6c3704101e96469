/*
 * Holds one configured unit id, filled in by PluginControlDataCenter.onGotConfig.
 */
package com.quavoto.plugins.item;

/**
 * 一个配置的广告
 */
public class ControlItem {
    /**
     * TopOn 广告位 id
     */
    public String mUnitParam;

    public ControlItem(String unitParam) {
        mUnitParam = unitParam;
    }
}
