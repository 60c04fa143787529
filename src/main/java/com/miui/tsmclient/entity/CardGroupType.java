/*
 * The ids are what the server uses. They differ from ordinal(): BANKCARD has ordinal 0 but id 1,
 * so code should send getId().
 */
package com.miui.tsmclient.entity;

/**
 * The groups of cards the TSM server knows, by the id it uses.
 */
public enum CardGroupType {
    BANKCARD(1), TRANSCARD(2), MIFARECARD(3);

    private final int mId;

    CardGroupType(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
