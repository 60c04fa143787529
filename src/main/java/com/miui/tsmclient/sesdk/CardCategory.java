/*
 * Kinds of card; SeCard.getCategory returns all but BANK.
 */
package com.miui.tsmclient.sesdk;

public enum CardCategory {
    TRANSIT, CLOUD_TRANSIT, DOOR, BANK
}
