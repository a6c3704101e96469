package com.anythink.core.common.entity;

import org.json.JSONObject;

public class CustomOfferSetting extends OfferSetting {

    public CustomOfferSetting(JSONObject json) {
        super(json);
    }

    // key "redirect_mode": 1 opens the main url instead of following the click url's redirects
    public int getRedirectMode() {
        return json.optInt("redirect_mode");
    }
}
