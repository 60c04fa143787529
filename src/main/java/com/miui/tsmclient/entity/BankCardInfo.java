/*
 * A plain holder of three public fields with no checks; the ints stay 0 until set.
 */
package com.miui.tsmclient.entity;

/**
 * A bank card being bound: its number (PAN), its type (1 debit, 2 credit) and the channel that
 * issues it to the SE (1: the UnionPay TSM service).
 */
public class BankCardInfo {
    public String mBankCardPan;
    public int mBankCardType;
    public int mIssuerChannel;
}
