/*
 * Keeps one process-wide API client whose service tokens come from a TokenProvider. It is set up
 * once, by initialize with a configured Builder or lazily by getInstance, and reached afterwards
 * through requireInstance. The constructor gives a HealthApiCaller this client as its data source,
 * so token loads come back to load, which wraps the provider's synchronous fetch in an Observable.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.bridge.service.HealthApiCaller;
import app.bridge.service.ServiceToken;

import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.ApiLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import app.health.common.bridge.service.model.HealthRecord;

import okhttp3.Interceptor;

public class HealthBridge extends ApiClient<ServiceToken, HealthRecord> {
    /**
     * Set once by initialize and never cleared; reads and writes happen under the class lock,
     * except for getInstance's first unlocked check.
     */
    @SuppressLint("StaticFieldLeak")
    private static HealthBridge instance;

    /**
     * Singleton client can be only initialized ONCE.
     *
     * @param builder The API client builder.
     */
    public static synchronized void initialize(@NonNull ApiClient.Builder builder) {
        // A second initialize, even with a different builder, fails instead of replacing the
        // existing client.
        if (instance != null)
            throw new IllegalStateException("bridge singleton instance already exists");
        // The builder must produce a HealthBridge, as HealthBridge.Builder does; any other result
        // fails the cast with ClassCastException.
        instance = (HealthBridge) builder.build();
    }

    /**
     * Get the singleton API client. Must be called after
     * {@link HealthBridge#initialize(ApiClient.Builder)} initialized otherwise the method would throw
     * an IllegalStateException.
     *
     * @see IllegalStateException
     */
    public static synchronized HealthBridge requireInstance() {
        if (instance == null)
            throw new IllegalStateException("bridge has not initialized");
        return instance;
    }

    /**
     * Initialize and get the singleton API client.
     *
     * @param context The application context.
     * @return Bridge API client.
     */
    public static HealthBridge getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (HealthBridge.class) {
                // Rechecked under the class lock so two racing callers do not both reach
                // initialize, whose own check would throw for the second.
                if (instance == null) {
                    // A default builder sets no token provider, so load on a client made here
                    // throws.
                    initialize(new Builder(context));
                }
            }
        }
        return instance;
    }


    private final TokenProvider tokenProvider;

    private HealthBridge(Context context, boolean testMode, TokenProvider tokenProvider, boolean staging,
                         List<Interceptor> interceptors, List<Interceptor> networkInterceptors, ApiLogger logger) {
        super(context, logger);
        this.tokenProvider = tokenProvider;
        // testMode drives HealthApiCaller's isPvEnabled; staging is passed
        // separately. The caller uses this client as its data source, so token loads go through
        // load().
        this.apiCaller = new HealthApiCaller(context,
                testMode,
                staging,
                interceptors,
                networkInterceptors,
                this.logger,
                this);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public Observable<ServiceToken> load(@NonNull String sid, boolean refresh) {
        if (tokenProvider == null)
            throw new IllegalThreadStateException("provider must be provided by builder");

        return Observable.create(new ObservableOnSubscribe<ServiceToken>() {
            @Override
            public void subscribe(ObservableEmitter<ServiceToken> emitter) throws Exception {
                // Runs on each subscription, on the subscribing thread, so every subscriber
                // triggers its own fetch; refresh is forwarded as the provider's remake flag.
                ServiceToken token = tokenProvider.fetchToken(context, sid, refresh);

                if (token != null) {
                    emitter.onNext(token);
                    emitter.onComplete();
                } else {
                    // A null token becomes an error carrying the sid instead of an empty
                    // completion.
                    emitter.onError(new Throwable("get service token for sid(" + sid + ")  failed"));
                }
            }
        });
    }

    // Builder that also carries the service token provider.
    public static class Builder extends ApiClient.Builder {
        /**
         * Off unless enableTestMode is called.
         */
        private boolean testMode = false;
        private TokenProvider tokenProvider;

        public Builder(@NonNull Context context) {
            super(context);
        }

        public Builder setTokenProvider(@NonNull TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
            return this;
        }

        public Builder enableTestMode() {
            testMode = true;
            return this;
        }

        @Override
        public HealthBridge build() {
            // Each build creates a new client without storing it; only initialize makes one the
            // singleton.
            return new HealthBridge(context,
                    testMode,
                    tokenProvider,
                    staging,
                    interceptors,
                    networkInterceptors,
                    logger);
        }
    }
}
