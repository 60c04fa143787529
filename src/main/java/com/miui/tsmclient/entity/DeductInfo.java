/*
 * A data holder with only public fields and no logic; callers set and read them directly.
 */
package com.miui.tsmclient.entity;

/**
 * The card's auto-recharge contract: whether it is on, below which balance (cents) and which fee
 * it recharges.
 */
public class DeductInfo {
    public boolean mValid;
    public int mThreshold;
    public int mFeeId;
}
