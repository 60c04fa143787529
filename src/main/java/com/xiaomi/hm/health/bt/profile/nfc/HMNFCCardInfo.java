/*
 * Holds a read result and the card's values as strings set once in the constructor. Only result is
 * public and mutable. The string fields have getters and no setters, so they cannot change after
 * construction.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

/**
 * A Mifare card read by the band; result 0 is success (8 and 9 are read errors).
 */
public class HMNFCCardInfo {
    public int result;
    private String atqa;
    private String sak;
    private String uid;
    private String blockData;

    public HMNFCCardInfo(int result, String atqa, String sak, String uid, String blockData) {
        this.result = result;
        this.atqa = atqa;
        this.sak = sak;
        this.uid = uid;
        this.blockData = blockData;
    }

    public String getAtqa() { return atqa; }
    public String getSak() { return sak; }
    public String getUid() { return uid; }
    public String getBlockData() { return blockData; }
}
