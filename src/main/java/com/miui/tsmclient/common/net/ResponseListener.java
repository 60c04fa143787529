/*
 * onFailed gets the body's errCode and errDesc when it parsed into CommonResponseInfo, else the
 * HTTP status, or -1 for an exception.
 */
package com.miui.tsmclient.common.net;

/**
 * Receives the answer of a request queued with HttpClient.enqueue, on the main thread.
 */
public interface ResponseListener<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String errorMsg, T data);
}
