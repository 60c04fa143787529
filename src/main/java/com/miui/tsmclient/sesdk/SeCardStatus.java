/*
 * Card states; SeCard.Content sets only ACTIVE, DATA_ILLEGAL or UNKNOWN.
 */
package com.miui.tsmclient.sesdk;

/**
 * The state of a card application on the SE.
 */
public enum SeCardStatus {
    ACTIVE, INACTIVE, LOCKED, NEGATIVE, IN_BLACKLIST, DATA_ILLEGAL, START_DATE_INVALID, END_DATE_INVALID, UNKNOWN
}
