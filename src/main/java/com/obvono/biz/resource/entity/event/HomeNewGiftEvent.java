/*
 * Carries a gift, which stays null unless the one-argument constructor supplies it, plus public
 * flags and a layer id that the poster assigns after construction.
 */
package com.obvono.biz.resource.entity.event;

import com.obvono.biz.resource.entity.HomeNewGift;

public class HomeNewGiftEvent {
    private HomeNewGift mHomeNewGift;
    public boolean isTransit;
    public boolean hideGift;
    public boolean showGift;
    public boolean clearGiftStatus;
    public String layerV4Id;

    public HomeNewGiftEvent() {
    }

    public HomeNewGiftEvent(HomeNewGift homeNewGift) {
        this.mHomeNewGift = homeNewGift;
    }

    public HomeNewGift getHomeNewGift() {
        return mHomeNewGift;
    }
}
