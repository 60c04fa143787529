/*
 * Holds one withdraw order as queryWithdrawCardOrder reads it; the values are fixed at
 * construction and only read afterwards.
 */
package com.miui.tsmclient.entity;

/**
 * An unfinished transfer-out (withdraw) order of a card.
 */
public class TransferOutOrderInfo {
    private String mCardType;
    private String mOrderId;
    private String mTransferOutToken;

    public TransferOutOrderInfo(String cardType, String orderId, String transferOutToken) {
        mCardType = cardType;
        mOrderId = orderId;
        // May be null, because a server order can lack a transfer-out token.
        mTransferOutToken = transferOutToken;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getTransferOutToken() {
        return mTransferOutToken;
    }
}
