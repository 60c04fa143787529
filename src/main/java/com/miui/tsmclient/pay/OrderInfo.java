/*
 * Filled from the server's order JSON by parse; isPaid only compares the status text, and the
 * tokens are kept exactly as the server gives them.
 */
package com.miui.tsmclient.pay;

import org.json.JSONObject;

/**
 * An order of the TSM server for a card (issue, recharge, transfer-in).
 */
public class OrderInfo {
    public String mOrderId;
    public String mCardType;
    public boolean mNeedPay;
    public String mStatus;
    /** What a paid order carries out on the card: issue, recharge or transfer in. */
    public String mIssueToken;
    public String mRechargeToken;
    public String mTransferInToken;

    public static final String STATUS_PAID = "PAID";

    public void parse(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        // Absent string fields become null, not "", so callers can test whether they are present.
        mOrderId = json.optString("orderId", null);
        mCardType = json.optString("cardName", null);
        // A missing needPay reads as false.
        mNeedPay = json.optBoolean("needPay", false);
        mStatus = json.optString("status", null);
        mIssueToken = json.optString("issueToken", null);
        mRechargeToken = json.optString("rechargeToken", null);
        mTransferInToken = json.optString("transferInToken", null);
    }

    public boolean isPaid() {
        // Comparing from the constant makes a null status count as unpaid; any text other than
        // exactly "PAID" is unpaid.
        return STATUS_PAID.equals(mStatus);
    }
}
