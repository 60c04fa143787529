package com.miui.tsmclient.sesdk;

/**
 * The state of a card application on the SE.
 */
public enum SeCardStatus {
    ACTIVE, INACTIVE, LOCKED, UNKNOWN
}
