/*
 * A pure mapping: for example, service result 7 becomes 10007, while 0 stays 0, so success reads
 * the same on both sides.
 */
package com.miui.tsmclient.model.tsm;

/**
 * The SE TSM service's result codes as the client's error codes: 0 stays success, the service's
 * own codes are kept apart from the client's by an offset.
 */
public final class TsmResultConverter {
    public static final int SERVICE_CODE_OFFSET = 10000;

    private TsmResultConverter() {
    }

    public static int toErrorCode(int result) {
        return result == 0 ? 0 : SERVICE_CODE_OFFSET + result;
    }
}
