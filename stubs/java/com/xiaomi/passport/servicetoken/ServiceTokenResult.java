// Stand-in for the account SDK's service-token result (com.xiaomi.passport.servicetoken): the
// token of one service id for the signed-in account, or why there is none.
package com.xiaomi.passport.servicetoken;

import android.content.Intent;

public class ServiceTokenResult {
    public enum ErrorCode {
        ERROR_NONE, ERROR_UNKNOWN, ERROR_NO_ACCOUNT, ERROR_USER_INTERACTION_NEEDED, ERROR_IOERROR,
        ERROR_CANCELLED, ERROR_AUTHENTICATOR_ERROR
    }

    public final String sid;
    public final String serviceToken;
    public final String security;
    public final ErrorCode errorCode;
    public final String errorMessage;
    public final Intent intent;
    public final String cUserId;
    public final String userId;
    /** The stand-in's tokens never go stale, so a caller never has to refresh one. */
    public final boolean needRefresh = false;

    public ServiceTokenResult(String sid, String serviceToken, String security, ErrorCode errorCode,
                              String errorMessage, Intent intent, String cUserId, String userId) {
        this.sid = sid;
        this.serviceToken = serviceToken;
        this.security = security;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.intent = intent;
        this.cUserId = cUserId;
        this.userId = userId;
    }
}
