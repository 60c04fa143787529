package com.xiaomi.hm.health.bt.profile.nfc;

public class ApduRequest {
    public final byte[] data;
    private HMNFCCardType type;

    public ApduRequest(byte[] data) {
        this.data = data;
    }

    public HMNFCCardType getType() { return type; }
    public void setType(HMNFCCardType type) { this.type = type; }
}
