/*
 * Wraps the account manager's blocking futures in RxJava Observables that run on the io scheduler,
 * so callers can subscribe without blocking the main thread. getAccountVisibility reports whether
 * the app may access the account. getServiceToken fetches a service token for the health app name
 * and can force a refresh. getDefaultServiceToken is the variant that keeps a cached token.
 */
package com.xiaomi.wearable.start.login;

import android.content.Context;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;

import com.xiaomi.passport.accountmanager.AccountFuture;
import app.config.server.WebUrlProvider;
import app.config.mvp.MvpMarker;
import wear.modules.app.start.Logger2;

class AccountTokenProvider implements MvpMarker {

    Observable<XmAccountVisibility> getAccountVisibility() {
        WearableApplication application = WearableApplication.getInstance();
        // The access request starts when this method is called, not on subscribe, and every
        // subscription waits on this same future.
        AccountFuture future = MiAccountManager.get(application).canAccessAccount(application);
        return Observable.create(new ObservableOnSubscribe<XmAccountVisibility>() {
            @Override
            public void subscribe(final ObservableEmitter<XmAccountVisibility> emitter) throws Exception {
                try {
                    // Blocks the io thread until the future completes; the cast assumes the future
                    // yields an XmAccountVisibility.
                    emitter.onNext((XmAccountVisibility) future.get());
                    emitter.onComplete();
                } catch (InterruptedException | ExecutionException e) {
                    Logger2.log("accessAccount:" + DateUtils2.getStackTraceString(e));
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<ServiceTokenResult> getServiceToken(boolean enableCache) {
        Context context = WearableApplication.getInstance();
        return Observable.create(new ObservableOnSubscribe<ServiceTokenResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ServiceTokenResult> emitter) throws Exception {
                MiAccountManager manager = MiAccountManager.get(context);
                // Exceptions from get() are not caught here; Observable.create delivers anything
                // thrown from subscribe to the subscriber as onError.
                ServiceTokenResult serviceTokenResult = manager.getServiceToken(context, WebUrlProvider.getHealthAppName()).get();
                // Without cache, invalidate the valid token and fetch a fresh one
                if (serviceTokenResult.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE
                        && !enableCache) {
                    Logger2.log("invalid service token ");
                    // Waiting on get() lets the invalidation finish before the second request is
                    // made.
                    manager.invalidateServiceToken(context, serviceTokenResult).get();
                    serviceTokenResult = manager.getServiceToken(context, WebUrlProvider.getHealthAppName()).get();
                }
                // A result carrying an error code is still emitted through onNext, so subscribers
                // have to check errorCode themselves.
                emitter.onNext(serviceTokenResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    Observable<ServiceTokenResult> getDefaultServiceToken() {
        // With enableCache true the invalidate-and-refetch branch is skipped, so at most one token
        // request is made.
        return getServiceToken(true);
    }
}
