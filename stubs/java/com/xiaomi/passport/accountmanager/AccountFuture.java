// Stand-in for the account SDK's result futures (com.xiaomi.passport): the work runs at once on
// the calling thread and get() hands back its result.
package com.xiaomi.passport.accountmanager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class AccountFuture<V> extends FutureTask<V> {
    public AccountFuture(Callable<V> callable) {
        super(callable);
        run();
    }
}
