/*
 * The card categories that ApduRequest and HMNFCCardIdent use to tag a card.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

public enum HMNFCCardType {
    BUS, DOOR, MASTERCARD
}
