/*
 * A mutable holder of a card's aid string, a separate aidLen count and the card type. Nothing
 * keeps aidLen in step with the string, so callers must set both.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

/**
 * A card on the band, identified by its aid (hex) and type.
 */
public class HMNFCCardIdent {
    private String aid;
    private int aidLen;
    private HMNFCCardType type;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public int getAidLen() { return aidLen; }
    public void setAidLen(int aidLen) { this.aidLen = aidLen; }
    public HMNFCCardType getType() { return type; }
    public void setType(HMNFCCardType type) { this.type = type; }
}
