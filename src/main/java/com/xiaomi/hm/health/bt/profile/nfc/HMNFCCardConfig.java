/*
 * Pairs an HMNFCCardCtl operation with the card identity it applies to. Both start null and are
 * set only through the setters.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

public class HMNFCCardConfig {
    private HMNFCCardCtl operation;
    private HMNFCCardIdent cardIdent;

    public HMNFCCardCtl getOperation() { return operation; }
    public void setOperation(HMNFCCardCtl operation) { this.operation = operation; }
    public HMNFCCardIdent getCardIdent() { return cardIdent; }
    public void setCardIdent(HMNFCCardIdent cardIdent) { this.cardIdent = cardIdent; }
}
