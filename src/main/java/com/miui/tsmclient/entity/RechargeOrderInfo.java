/*
 * Gson fills it from the server's JSON; every field is read-only afterwards.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A recharge order of a card: title, amount in cents, status text, time ("date time").
 */
public class RechargeOrderInfo {
    @SerializedName("title")
    private String mTitle;
    /**
     * Cents. 0 when the key is missing.
     */
    @SerializedName("amount")
    private int mAmount;
    @SerializedName("statusDesc")
    private String mStatusDesc;
    @SerializedName("time")
    private String mTime;

    public String getTitle() {
        return mTitle;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public String getTime() {
        return mTime;
    }
}
