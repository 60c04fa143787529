/*
 * Adds the door card kind, art and partner product id to CardInfo. The fields go in the parcel
 * after the base fields. CardInfoFactory builds this class for the MIFARE_ENTRANCE type, and
 * CardInfoManager skips the balance read for it.
 */
package com.miui.tsmclient.entity;

import android.os.Parcel;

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
        // The type is fixed at construction. A later parse can still replace it with the JSON's
        // "cardName".
        super(CARD_TYPE_MIFARE);
    }

    /**
     * Must read the base fields first and then these three, in the same order writeToParcel writes
     * them.
     */
    protected MifareCardInfo(Parcel in) {
        super(in);
        mMifareCardType = in.readInt();
        mCardArt = in.readString();
        mProductId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mMifareCardType);
        dest.writeString(mCardArt);
        dest.writeString(mProductId);
    }

    /**
     * Hides CardInfo.CREATOR, so unparceling through this class gives a MifareCardInfo with the
     * extra fields.
     */
    public static final Creator<MifareCardInfo> CREATOR = new Creator<MifareCardInfo>() {
        @Override
        public MifareCardInfo createFromParcel(Parcel in) {
            return new MifareCardInfo(in);
        }

        @Override
        public MifareCardInfo[] newArray(int size) {
            return new MifareCardInfo[size];
        }
    };

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
