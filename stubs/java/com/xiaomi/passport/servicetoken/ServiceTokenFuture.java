// Stand-in for the account SDK's service-token future (com.xiaomi.passport.servicetoken): its get()
// hands back the result with no checked exception, as its callers use it.
package com.xiaomi.passport.servicetoken;

import com.xiaomi.passport.accountmanager.AccountFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class ServiceTokenFuture extends AccountFuture<ServiceTokenResult> {
    public ServiceTokenFuture(Callable<ServiceTokenResult> callable) {
        super(callable);
    }

    @Override
    public ServiceTokenResult get() {
        try {
            return super.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
