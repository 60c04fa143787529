// Stand-in for the account SDK's service-token future (com.xiaomi.passport.servicetoken).
package com.xiaomi.passport.servicetoken;

import com.xiaomi.passport.accountmanager.AccountFuture;

import java.util.concurrent.Callable;

public class ServiceTokenFuture extends AccountFuture<ServiceTokenResult> {
    public ServiceTokenFuture(Callable<ServiceTokenResult> callable) {
        super(callable);
    }
}
