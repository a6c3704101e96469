/*
 * Carries a click's offer, unit settings and request id; WebLandPageActivity reads the offer and
 * requestId from it.
 */
package com.anythink.basead.entity;

import com.anythink.core.common.entity.BaseOffer;
import com.anythink.core.common.entity.OfferSetting;

public class AdClickParams {

    public BaseOffer offer;

    public OfferSetting unitInfo;

    public String requestId;
}
