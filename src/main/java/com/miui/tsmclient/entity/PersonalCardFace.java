/*
 * Gson-mapped pair of a card face and a card name; the JSON key "cardName" fills the field that
 * getCardType returns.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
public class PersonalCardFace {
    @SerializedName("cardFace")
    private String mCardFace;
    @SerializedName("cardName")
    private String mCardType;

    public String getCardFace() {
        return this.mCardFace;
    }

    public String getCardType() {
        return this.mCardType;
    }
}
