package com.anythink.core.common.entity;

import org.json.JSONObject;

/**
 * The unit's settings, over their JSON object.
 */
public class OfferSetting {

    protected final JSONObject json;

    public OfferSetting(JSONObject json) {
        this.json = json;
    }
}
