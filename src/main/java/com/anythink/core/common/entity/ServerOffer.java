/*
 * An offer that also reads the "click_mode" key, which is 0 when missing.
 */
package com.anythink.core.common.entity;

import org.json.JSONObject;

public class ServerOffer extends BaseOffer {

    public ServerOffer(JSONObject json) {
        super(json);
    }

    public int getClickMode() {
        return json.optInt("click_mode");
    }
}
