/*
 * Maps the server's channel strings to constants and back; getInstance falls back to UNKNOWN.
 */
package com.miui.tsmclient.pay;

/**
 * The pay channels of the TSM server's orders.
 */
public enum PayType {
    NORLATIX("norlatix"), WECHAT("wechat_pay"), UNKNOWN("");

    private final String mChannel;

    PayType(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public static PayType getInstance(String channel) {
        // Exact, case-sensitive match; null or an unknown string gives UNKNOWN, so "WECHAT" does
        // not match "wechat_pay".
        for (PayType type : values()) {
            if (type.mChannel.equals(channel)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
