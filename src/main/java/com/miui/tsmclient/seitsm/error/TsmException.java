/*
 * Checked exception pairing a message with an integer error code; the code-only constructor uses
 * an empty message, and toString appends the code.
 */
package com.miui.tsmclient.seitsm.error;

public class TsmException extends Exception {
    private int errorCode;

    public TsmException(int errorCode) {
        this(errorCode, "");
    }

    public TsmException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + ", errorCode: " + this.errorCode;
    }
}
