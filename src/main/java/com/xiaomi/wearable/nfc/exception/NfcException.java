/*
 * IOException that carries its message in the public errorMsg field.
 */
package com.xiaomi.wearable.nfc.exception;

import java.io.IOException;

public class NfcException extends IOException {

    public String errorMsg;

    /**
     * The no-argument IOException constructor is used, so getMessage() returns null and the text
     * is held only in errorMsg.
     */
    public NfcException(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
