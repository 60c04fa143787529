/*
 * Immutable pair of code and message, created by providers and the WebSocket client to tell why a
 * call returned null or false.
 */
package com.xiaomi.ai.error;

/**
 * An error of the voice service or of the link to it: a status code (see StdStatuses) and a text.
 */
public class AivsError {
    private final int errorCode;
    private final String errorMessage;

    public AivsError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
