/*
 * Serves accounts through MiAccountManager, forwarding account listing, adding, token invalidation
 * and the system flag directly. getAuthToken works differently. It fetches a service token on an
 * io thread and puts it into a shared Bundle under KEY_AUTHTOKEN when it succeeds. It then opens a
 * one-shot latch. The future it returns blocks in getResult until that latch opens. The callback
 * is then run with that future on the main thread. clear() disposes any fetches still pending.
 */
package com.norlatix.ucashier;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.wearable.app.WearableApplication;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import modules.common.log.Logger;

public class WearableAccountProvider implements INorlatixAccountProvider {

    private MiAccountManager accountManager;
    /**
     * Holds the token-fetch subscriptions so clear() can dispose them; after clear the container
     * still accepts new subscriptions.
     */
    private CompositeDisposable disposables;

    public WearableAccountProvider(Context context) {
        accountManager = MiAccountManager.get(context);
        disposables  = new CompositeDisposable();
    }

    @Override
    public AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return accountManager.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public Account[] getAccounts() {
        return accountManager.getAccounts();
    }

    @Override
    public Account[] getAccountsByType(String accountType) {
        return accountManager.getAccountsByType(accountType);
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Written on the io thread and read once the latch opens; it stays empty when the fetch
        // reports an error, so callers see no KEY_AUTHTOKEN rather than an exception.
        Bundle authBundle = new Bundle();
        // Counted down in the finally block, so waiters are released whether the fetch succeeded,
        // reported an error or threw.
        CountDownLatch latch = new CountDownLatch(1);
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public Bundle getResult() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return authBundle;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit) {
                try {
                    // The timed wait's result is not checked, so after a timeout the bundle is
                    // returned as it is, possibly without a token.
                    latch.await(timeout, unit);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return authBundle;
            }
        };
        disposables.add(Observable.fromCallable(() -> {
            try {
                // With no activity, the application instance is the context; this is the path the
                // notifyAuthFailure overload takes. get() blocks this io thread until the token
                // result is ready.
                ServiceTokenResult result = accountManager.getServiceToken(activity == null ? WearableApplication.getInstance() : activity, authTokenType).get();
                if (result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                    authBundle.putString(AccountManager.KEY_AUTHTOKEN, result.serviceToken);
                } else {
                    Logger.error("", "Web login failed: " + result.errorMessage);
                }
            } finally {
                latch.countDown();
            }
            // The future itself is emitted, so both the success and the error branch hand the same
            // future to the callback.
            return future;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // The callback runs on the main thread after the latch has opened, so calling
            // getResult inside it returns at once.
            callback.run(future);
        }, throwable -> {
            callback.run(future);
        }));
        return future;
    }

    @Override
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Delegates with a null activity, so the token is fetched with the application context.
        return getAuthToken(account, authTokenType, options, null, callback, handler);
    }

    @Override
    public void invalidateAuthToken(String accountType, String authToken) {
        accountManager.invalidateAuthToken(accountType, authToken);
    }

    @Override
    public boolean isUseSystem() {
        return accountManager.isUseSystem();
    }
}
