/*
 * Gets service tokens for the signed-in account on a shared thread pool and returns them in a
 * Bundle through a Future. The Bundle is empty when there is no account or the fetch fails. When
 * an invalidation is asked for, the last result this instance fetched is invalidated. If the
 * instance has no such result, a static flag is set instead, so the next successful fetch on any
 * instance invalidates its token and fetches it again once.
 */
package com.xiaomi.wearable.mitsmsdk;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.account.IMiOAuth;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.NfcLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class MiOAuthImpl implements IMiOAuth {

    /**
     * This pool is shared by all instances. Each token request runs as its own task, so callers
     * can wait on the Future.
     */
    private static ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Shared by all instances. invalidateAccessToken sets it to false when it has no result to
     * invalidate, and the forced refresh sets it back to true.
     */
    private static volatile boolean sValidate = true;
    /**
     * Holds the last token result fetched by this instance, which invalidateAccessToken uses.
     */
    private ServiceTokenResult mServiceTokenResult;

    public MiOAuthImpl(Context context) {
    }

    @Override
    public Future<Bundle> getAccessToken(final String authServiceId) {
        return sExecutor.submit(() -> {
            Bundle bundle = new Bundle();
            MiAccountManager accountManager = MiAccountManager.get(WearableApplication.getInstance());
            Account account = accountManager.getXiaomiAccount();
            // With no signed-in account the result is an empty bundle, not an error.
            if (account == null) {
                return bundle;
            }
            // Waits up to 30000 ms. Any exception thrown here ends the task, so the Future fails
            // instead of giving a bundle.
            mServiceTokenResult = accountManager.getServiceToken(WearableApplication.getInstance(), authServiceId).get(30000L, TimeUnit.MILLISECONDS);
            // A pending invalidation is applied only after a successful fetch: the token just
            // fetched is invalidated and fetched again, and then the flag is cleared.
            if (mServiceTokenResult.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE && !sValidate) {
                accountManager.invalidateServiceToken(WearableApplication.getInstance(), mServiceTokenResult);
                mServiceTokenResult = accountManager.getServiceToken(WearableApplication.getInstance(), authServiceId).get(30000L, TimeUnit.MILLISECONDS);
                sValidate = true;
                NfcLogger.info(MiOAuthImpl.this + " getAccessToken 2");
            }
            // A failed fetch returns an empty bundle, and so does a failed refetch.
            if (mServiceTokenResult.errorCode != ServiceTokenResult.ErrorCode.ERROR_NONE) {
                return bundle;
            }
            // The token and the security value are joined with a comma; token abc and security xyz
            // give abc,xyz.
            bundle.putString("accessToken", mServiceTokenResult.serviceToken + "," + mServiceTokenResult.security);
            bundle.putString("userId", account.name);
            return bundle;
        });
    }

    @Override
    public void invalidateAccessToken(String authServiceId, String accessToken) {
        // When a result has been fetched it is invalidated at once. Otherwise the invalidation
        // waits for the next getAccessToken call on any instance.
        if (mServiceTokenResult != null) {
            NfcLogger.info(MiOAuthImpl.this + " invalidateAccessToken 1");
            MiAccountManager.get(WearableApplication.getInstance()).invalidateServiceToken(WearableApplication.getInstance(), mServiceTokenResult);
        } else {
            NfcLogger.info(MiOAuthImpl.this + " invalidateAccessToken 2");
            sValidate = false;
        }
    }
}
