/*
 * Stand-in for the UnionPay TSM service SDK's encrypt request (SDK not available).
 */
package com.unionpay.tsmservice.mi.request;

import java.util.List;

public class EncryptDataRequestParams {
    private List<String> mData;

    public List<String> getData() {
        return mData;
    }

    public void setData(List<String> data) {
        mData = data;
    }
}
