package com.miui.tsmclient.entity;

/**
 * A door (access) card: a MIFARE card copied to the SE or issued by a partner (product id).
 */
public class MifareCardInfo extends CardInfo {
    public static final String CARD_TYPE_MIFARE = "MIFARE_ENTRANCE";

    /** 1 copied from a physical card, 2 issued by a partner. */
    public int mMifareCardType;
    public String mCardArt;
    private String mProductId;

    public MifareCardInfo() {
        super(CARD_TYPE_MIFARE);
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
