/*
 * Gson fills this response from the server's JSON, putting the "data" string into mSeInfo next to
 * the common response fields.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A transit card's SE data wrapped by the server for moving it out of another app.
 */
public class BusCardSeInfo extends com.miui.tsmclient.common.data.CommonResponseInfo {
    @SerializedName("data")
    private String mSeInfo;

    /**
     * Null when the answer had no "data" key.
     */
    public String getSeInfo() {
        return mSeInfo;
    }
}
