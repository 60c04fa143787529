/*
 * Carries the code and message in public fields and also in the exception message, e.g. "error 2:
 * timeout", or "error 2" when there is no message.
 */
package com.miui.tsmclient.net;

/**
 * A failure answered by the TSM server (or its auth layer): the error code and its message.
 */
public class AuthApiException extends Exception {
    public int mErrorCode;
    public String mErrorMsg;

    public AuthApiException() {
        // With no code given, the code is -1.
        this(-1, null);
    }

    public AuthApiException(int errorCode) {
        this(errorCode, null);
    }

    public AuthApiException(int errorCode, String errorMsg) {
        super("error " + errorCode + (errorMsg == null ? "" : ": " + errorMsg));
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }
}
