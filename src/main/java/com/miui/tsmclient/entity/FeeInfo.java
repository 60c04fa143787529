/*
 * Amounts are ints in cents, compared directly with no conversion.
 */
package com.miui.tsmclient.entity;

/**
 * A fee of the TSM server, in cents, with its text.
 */
public class FeeInfo {
    public int mPayFee;
    public int mRechargeFee;
    public String mMsg;

    /** The pay fee of an issue is below the card's issue fee. */
    public boolean hasDiscountIssueFee(int issueFee) {
        // Strict comparison: a pay fee of 1500 against an issue fee of 2000 is a discount, while
        // 2000 against 2000 is not.
        return mPayFee < issueFee;
    }
}
