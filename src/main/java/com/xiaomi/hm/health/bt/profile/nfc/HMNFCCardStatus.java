/*
 * Holds a success flag and the card identity. status is a public mutable field, while cardIdent is
 * fixed at construction.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

/**
 * The band's answer to an HMNFCCardConfig: whether it succeeded and the card it concerns.
 */
public class HMNFCCardStatus {
    public boolean status;
    private HMNFCCardIdent cardIdent;

    public HMNFCCardStatus(boolean status, HMNFCCardIdent cardIdent) {
        this.status = status;
        this.cardIdent = cardIdent;
    }

    public HMNFCCardIdent getCardIdent() { return cardIdent; }
}
