/*
 * Holds the single ApiClient that loads ServiceTokens and owns the MiWearApiCaller used for
 * requests. initialize installs the instance from a builder once, getInstance creates one from a
 * default Builder if none exists, and peekInstance only reads it. The caller receives this manager
 * as its data source, so token loading flows back through load, which asks the TokenProvider for a
 * token for each sid.
 */
package app.http.caller;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.bridge.TokenProvider;
import app.bridge.service.ServiceToken;
import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.ApiLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import okhttp3.Interceptor;

public class ServiceTokenManager extends ApiClient<ServiceToken, OngoingPlanApi> {
    @SuppressLint("StaticFieldLeak")
    private static ServiceTokenManager instance;

    private final TokenProvider provider;

    private ServiceTokenManager(Context context, boolean debug, TokenProvider provider, boolean staging,
                                List<Interceptor> interceptors, List<Interceptor> networkInterceptors,
                                ApiLogger logger) {
        super(context, logger);
        this.provider = provider;
        this.apiCaller = new MiWearApiCaller(context, debug, staging, interceptors, networkInterceptors,
                this.logger, this);
    }

    /**
     * The unlocked read skips locking once the instance is set. The second check inside the lock
     * stops two threads from both calling initialize, which would throw. A default Builder has no
     * provider, so load on that instance throws.
     */
    public static ServiceTokenManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (ServiceTokenManager.class) {
                if (instance == null) {
                    initialize(new Builder(context));
                }
            }
        }
        return instance;
    }

    /**
     * Calling this a second time, or after getInstance has already created an instance, throws
     * IllegalStateException. The cast requires the builder to produce a ServiceTokenManager.
     */
    public static synchronized void initialize(@NonNull ApiClient.Builder builder) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = (ServiceTokenManager) builder.build();
    }

    public static synchronized ServiceTokenManager peekInstance() {
        return instance;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public Observable<ServiceToken> load(@NonNull final String sid, final boolean skipCache) {
        // This check runs when load is called, not on subscription, so a missing provider throws
        // at once rather than through the Observable.
        if (provider == null) {
            throw new IllegalThreadStateException("provider must be provided by builder");
        } else {
            return Observable.create(new ObservableOnSubscribe<ServiceToken>() {
                @Override
                public void subscribe(ObservableEmitter<ServiceToken> emitter) throws Exception {
                    // fetchToken runs synchronously on the subscribing thread. A null token
                    // becomes onError carrying the sid; otherwise exactly one token is emitted,
                    // followed by completion.
                    ServiceToken st = provider.fetchToken(context, sid, skipCache);
                    if (st == null) {
                        emitter.onError(new Throwable("get service token for sid(" + sid + ")  failed"));
                    } else {
                        emitter.onNext(st);
                        emitter.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Extends ApiClient.Builder with a token provider and a debug flag, which default to null and
     * false.
     */
    public static class Builder extends ApiClient.Builder {
        private TokenProvider provider;
        private boolean debug = false;

        public Builder(@NonNull Context context) {
            super(context);
        }

        public Builder setProvider(@NonNull TokenProvider provider) {
            this.provider = provider;
            return this;
        }

        @Override
        public ServiceTokenManager build() {
            return new ServiceTokenManager(context, debug, provider, staging, interceptors,
                    networkInterceptors, logger);
        }

        public Builder enableDebug() {
            this.debug = true;
            return this;
        }
    }
}
