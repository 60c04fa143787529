/*
 * Fixed set of failure reasons, each with a negative code and a log text. ApiRequest passes one to
 * its callback's onError, either chosen by the requester through fail or set by the request itself
 * when the answer fails.
 */
package com.xiaomi.common.api;

/**
 * Why an API request gave no data: a code the screens compare and a message for the log.
 */
public enum ApiError {
    /** The request was dropped before it was sent, or its data source could not be loaded. */
    CANCELED(-1, "request canceled"),
    /** The HTTP engine failed: no connection, a timeout or an unreadable answer. */
    HTTP_ENGINE_EXCEPTION(-2, "http engine exception"),
    /** The server answered with a message for the user. */
    SERVER_MESSAGE(-3, "server message"),
    /** The server answered with a notice for the user. */
    SERVER_NOTICE(-4, "server notice");

    private final int code;
    private final String message;

    ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
