/*
 * Gson fills this from server JSON, mapping the key "cardName" to the card type and "cityId" to
 * the city.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The city a card type belongs to.
 */
public class CardCityInfo {
    @SerializedName("cityId")
    private String mCityId;
    @SerializedName("cardName")
    private String mCardType;

    public String getCityId() {
        return mCityId;
    }

    public String getCardType() {
        return mCardType;
    }
}
