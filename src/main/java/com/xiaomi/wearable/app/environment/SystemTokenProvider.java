/*
 * Implements TokenProvider by asking the system account manager for a service token for sid. On
 * success the token is returned; otherwise null is returned. When there is no account, or the
 * result needs user interaction and carries an intent, the method first sends a local
 * ACTION_ACCOUNT_AUTH broadcast so that a receiver can start authentication.
 */
package com.xiaomi.wearable.app.environment;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import app.bridge.TokenProvider;
import app.bridge.service.ServiceToken;
import wear.modules.app.start.Logger2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SystemTokenProvider implements TokenProvider {
    public static final String ACTION_ACCOUNT_AUTH = "com.xiaomi.internal.ACCOUNT_AUTHENTICATION";

    /**
     * The auth intent is attached under "intent" only when non-null, so the no-account broadcast
     * carries no extra.
     */
    private void sendAuthBroadcast(Context context, Intent intent) {
        Intent broadcast = new Intent(ACTION_ACCOUNT_AUTH);
        if (intent != null) {
            broadcast.putExtra("intent", intent);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        Logger2.logWarning("getSystemToken,sendBroadCast");
    }

    @Nullable
    @Override
    public ServiceToken fetchToken(Context context, String sid, boolean invalidate) {
        MiAccountManager accountManager = MiAccountManager.get(context);
        Account account = accountManager.getXiaomiAccount();
        if (account == null) {
            Logger2.logWarning(String.format("getSystemToken,account==null,invalidate=%b,isLocal:%b", invalidate, accountManager.isUseLocal()));
            sendAuthBroadcast(context, null);
            return null;
        }
        // get() waits for the account manager result before any field of it is read.
        ServiceTokenResult result = accountManager.getServiceToken(context, sid).get();
        // Invalidation happens only after a successful first fetch: the cached token is
        // invalidated and fetched again, and that second result is the one used. If the first
        // fetch failed, invalidate has no effect.
        if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE && invalidate) {
            accountManager.invalidateServiceToken(context, result).get();
            result = accountManager.getServiceToken(context, sid).get();
        }

        if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
            String xUserId = result.userId;
            // When result.userId is null, account.name is used instead.
            if (xUserId == null) {
                xUserId = account.name;
            }
            // The identifiers, token and security value are passed straight into
            // ServiceToken.create, with only the user id falling back to the account name.
            return ServiceToken.create(xUserId, result.cUserId, result.serviceToken, result.security);
        }
        // Other error codes, and user interaction without an intent, are only logged.
        if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_USER_INTERACTION_NEEDED && result.intent != null) {
            Logger2.logWarning(String.format("getSystemToken,sendBroadCast,invalidate=%b,isLocal:%b", invalidate, accountManager.isUseLocal()));
            sendAuthBroadcast(context, result.intent);
        }
        // Reached for every non-success result, including after a broadcast was sent.
        Logger2.logWarning(String.format("getSystemToken,errorCode=%s,invalidate=%b,isLocal:%b\n", result.errorCode.toString(), invalidate, accountManager.isUseLocal()));
        return null;
    }
}
