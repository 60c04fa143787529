/*
 * Wraps one APDU command array together with the card type it targets and an encrypt flag.
 * getDataLen returns 0 for a null array. The constructor keeps the array reference, so later
 * changes to that array show through.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

public class ApduRequest {
    public final byte[] data;
    private HMNFCCardType type;
    private boolean encrypt;

    public ApduRequest(byte[] data) {
        this.data = data;
    }

    public HMNFCCardType getType() { return type; }
    public void setType(HMNFCCardType type) { this.type = type; }
    public byte[] getData() { return data; }
    public int getDataLen() { return data == null ? 0 : data.length; }
    public boolean isEncrypt() { return encrypt; }
    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
}
