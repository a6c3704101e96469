package com.anythink.core.common.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer, read from its JSON object. Keys: "id", "crid", "title", "desc", "icon", "image", "cta",
 * "adv", "click_url", "deeplink", "main_url", "pkg", "click_type" (1 download, 2 open, 3 landing,
 * 4 apk), "click_mode" (ServerOffer only) and "tk": the tracking urls per event type,
 * e.g. {"8": [show urls], "9": [click urls]}. Urls may hold {req_id}.
 */
public abstract class BaseOffer {

    protected final JSONObject json;

    protected BaseOffer(JSONObject json) {
        this.json = json;
    }

    public String getOfferId() {
        return json.optString("id");
    }

    public String getCreativeId() {
        return json.optString("crid");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("desc");
    }

    public String getIconUrl() {
        return json.optString("icon");
    }

    public String getImageUrl() {
        return json.optString("image");
    }

    public String getCtaText() {
        return json.optString("cta");
    }

    public String getAdvertiser() {
        return json.optString("adv");
    }

    public String getClickUrl() {
        return json.optString("click_url");
    }

    public String getDeepLinkUrl() {
        return json.optString("deeplink");
    }

    public String getMainUrl() {
        return json.optString("main_url");
    }

    public String getPackageName() {
        return json.optString("pkg");
    }

    public int getClickType() {
        return json.optInt("click_type");
    }

    public List<String> getTrackUrls(int type) {
        List<String> urls = new ArrayList<>();
        JSONObject tracking = json.optJSONObject("tk");
        JSONArray array = tracking != null ? tracking.optJSONArray(String.valueOf(type)) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}
