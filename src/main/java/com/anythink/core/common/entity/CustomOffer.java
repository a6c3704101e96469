/*
 * An offer read from JSON that uses only the keys BaseOffer reads.
 */
package com.anythink.core.common.entity;

import org.json.JSONObject;

public class CustomOffer extends BaseOffer {

    public CustomOffer(JSONObject json) {
        super(json);
    }
}
