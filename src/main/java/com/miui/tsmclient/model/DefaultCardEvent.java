/*
 * Holds one string id, set in the constructor and only read afterwards.
 */
package com.miui.tsmclient.model;

public class DefaultCardEvent {
    private String mDefaultCardAId;

    public DefaultCardEvent(String defaultCardAId) {
        mDefaultCardAId = defaultCardAId;
    }

    public String getDefaultCardAId() {
        return mDefaultCardAId;
    }
}
