/*
 * Holds the outcome of a refund request as parsed by Gson, filling each field from the JSON key
 * named in its @SerializedName annotation and exposing it through read-only getters.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

public class RefundInfo {
    @SerializedName("success")
    private boolean mSuccess;
    @SerializedName("responseCode")
    private String mResponseCode;
    @SerializedName("responseDesc")
    private String mResponseDesc;
    @SerializedName("applyRefundAmount")
    private int mApplyRefundAmount;

    public int getApplyRefundAmount() {
        return mApplyRefundAmount;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public String getResponseDesc() {
        return mResponseDesc;
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
