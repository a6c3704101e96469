/*
 * onGotConfig rebuilds the static per-type lists of unit ids, startLoad asks ToponUtil to create
 * each configured ad, and findNextPushItem hands out the items of one type in turn. onGotConfig
 * has to run before the other two methods, and each new config restarts every rotation at the
 * first item.
 */
package com.quavoto.plugins;

import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.utils.LogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 保存配置的广告，按类型轮流取出
 */
public class PluginControlDataCenter {
    private static final Map<SType, List<ControlItem>> items = new EnumMap<>(SType.class);
    private static final Map<SType, Integer> nextIndex = new EnumMap<>(SType.class);

    /**
     * @param data 形如 {"Video": ["id"], "ScreenAd": ["id"], "Banner": ["id"]}
     */
    public static void onGotConfig(JSONObject data) {
        // Clearing both maps drops the old items and resets every rotation.
        items.clear();
        nextIndex.clear();
        // Every type gets a list, which is empty when its key is missing or is not an array.
        for (SType type : SType.values()) {
            JSONArray ids = data.optJSONArray(type.name());
            List<ControlItem> list = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                list.add(new ControlItem(ids.optString(i)));
            }
            items.put(type, list);
        }
    }

    public static ControlItem findNextPushItem(int position, SType type) {
        List<ControlItem> list = items.get(type);
        // A type that was never configured, or was configured with no ids, logs the position and
        // returns null.
        if (list == null || list.isEmpty()) {
            LogHelper.printI("位置:" + position + " 没有配置 " + type);
            return null;
        }
        // The stored index is taken modulo the list size, so it wraps: with two items, successive
        // calls return index 0, 1, 0, 1.
        int index = nextIndex.getOrDefault(type, 0) % list.size();
        // Stores index + 1 rather than the wrapped value; the next call's modulo wraps it.
        nextIndex.put(type, index + 1);
        return list.get(index);
    }

    /**
     * 创建并加载所有配置的广告
     */
    public static void startLoad() {
        // An EnumMap iterates in declaration order, so ads are created as Video, then ScreenAd,
        // then Banner.
        for (Map.Entry<SType, List<ControlItem>> entry : items.entrySet()) {
            for (ControlItem item : entry.getValue()) {
                switch (entry.getKey()) {
                    case Video:
                        ToponUtil.initRewardVideoAd(item.mUnitParam);
                        break;
                    case ScreenAd:
                        ToponUtil.initSreenAd(item.mUnitParam);
                        break;
                    case Banner:
                        ToponUtil.initBanner(item.mUnitParam);
                        break;
                }
            }
        }
    }
}
