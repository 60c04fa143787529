/*
 * Adds order and transfer-out state to CardInfo. CardInfoFactory makes this class for every type
 * that is neither a door card nor DUMMY.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.pay.OrderInfo;

/**
 * A transit card that is paid for: its open recharge and transfer-in orders, and what moving it
 * off the device returns.
 */
public class PayableCardInfo extends CardInfo {
    /**
     * Only mUnfinishTransferOutInfo has a setter in this class; the other four start as null or 0
     * and are only read through getters.
     */
    private OrderInfo mRechargeOrder;
    private OrderInfo mTransferInOrder;
    private int mTransferOutBalance;
    private FeeInfo mWithdrawFeeInfo;
    private TransferOutOrderInfo mUnfinishTransferOutInfo;

    public PayableCardInfo(String cardType) {
        super(cardType);
    }

    public OrderInfo getRechargeOrder() {
        return mRechargeOrder;
    }

    public OrderInfo getTransferInOrder() {
        return mTransferInOrder;
    }

    public int getTransferOutBalance() {
        return mTransferOutBalance;
    }

    public FeeInfo getWithdrawFeeInfo() {
        return mWithdrawFeeInfo;
    }

    public TransferOutOrderInfo getUnfinishTransferOutInfo() {
        return mUnfinishTransferOutInfo;
    }

    public void setUnfinishTransferOutInfo(TransferOutOrderInfo info) {
        mUnfinishTransferOutInfo = info;
    }
}
