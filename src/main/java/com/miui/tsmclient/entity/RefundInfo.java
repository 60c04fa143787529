package com.miui.tsmclient.entity;

import com.google.gson.q.c;

public class RefundInfo {
    @c("success")
    private boolean mSuccess;
    @c("responseCode")
    private String mResponseCode;
    @c("responseDesc")
    private String mResponseDesc;
    @c("applyRefundAmount")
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
