/*
 * Maps a result code to the text shown to the user; codes 2 and 11 are the values CardOperation
 * and TSMAuthManager produce for a network failure and an interruption.
 */
package com.miui.tsmclient.model;

import android.content.Context;

import com.xiaomi.wearable2.R;

/**
 * The TSM client's own result codes (BaseResponse.mResultCode, AuthApiException.mErrorCode).
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_INTERRUPTED = 11;
    public static final int ERROR_INVALID_RESPONSE = 16;

    /** The user text of a code; null for codes without one (server codes carry their own text). */
    public static String findText(Context context, int code) {
        // Only the network and invalid-response codes have text here; success and interruption
        // give null too.
        switch (code) {
            case ERROR_NETWORK:
                return context.getString(R.string.common_hint_network_unavailable);
            case ERROR_INVALID_RESPONSE:
                return context.getString(R.string.common_hint_server_unavailable);
            default:
                return null;
        }
    }
}
