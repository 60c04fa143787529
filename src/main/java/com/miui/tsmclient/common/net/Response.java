/*
 * HttpClient builds it with code 0 for a 2xx status, or the HTTP status otherwise (-1 when the
 * call threw), plus the parsed result, which may be null.
 */
package com.miui.tsmclient.common.net;

import com.miui.tsmclient.common.data.CommonResponseInfo;

/**
 * The answer of one request run by HttpClient: the parsed body, and whether the server accepted it.
 */
public class Response<T> {
    public final int mResultCode;
    public final String mMsg;
    private final T mResult;

    public Response(int resultCode, String msg, T result) {
        mResultCode = resultCode;
        mMsg = msg;
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * A CommonResponseInfo result decides by its own errCode, whatever the transport code; any
     * other type needs code 0 and a non-null result, so a 200 with an empty body fails because
     * Gson parses it to null.
     */
    public boolean isSuccess() {
        if (mResult instanceof CommonResponseInfo) {
            return ((CommonResponseInfo) mResult).isSuccess();
        }
        return mResultCode == 0 && mResult != null;
    }
}
