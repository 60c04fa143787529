/*
 * Gson fills the product fields from the server's JSON. The selection flag exists only on the
 * client side.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A door card product a partner issues (for example a lock maker's card).
 */
public class DoorCardProduct {
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("productName")
    private String mProductName;
    @SerializedName("cardArt")
    private String mCardArt;
    @SerializedName("cardType")
    private int mCardType;
    /**
     * Transient, so Gson neither reads nor writes it. It is false after every parse and only
     * reflects a choice made in the UI.
     */
    private transient boolean mSelected;

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getCardArt() {
        return mCardArt;
    }

    public int getCardType() {
        return mCardType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
