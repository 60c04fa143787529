/*
 * A plain enum with no fields, so code can switch directly on its two constants.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

/**
 * Operation of an HMNFCCardConfig: read the active card or activate the given one.
 */
public enum HMNFCCardCtl {
    READ, ACTIVATE
}
