/*
 * Wraps an immutable int code. isSuccess compares it with SUCCESS, so every nonzero code counts as
 * a failure, and toString prints the raw code.
 */
package com.xiaomi.hm.health.bt.profile.nfc;

/**
 * Result code of an NFC driver call on the band; 0 means success.
 */
public class HMNFCStatus {
    public static final int SUCCESS = 0;

    private final int status;

    public HMNFCStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    @Override
    public String toString() {
        return "HMNFCStatus{" + status + "}";
    }
}
