// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// an I/O failure of the secure element, with its error code.
package com.tsmclient.smartcard.exception;

import java.io.IOException;

public class NfcEeIOException extends IOException {
    private final int errorCode;

    public NfcEeIOException(String message) {
        this(message, -1);
    }

    public NfcEeIOException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
