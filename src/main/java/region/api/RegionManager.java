/*
 * Owns the single region API client. A Builder collects the debug flag, the token provider and the
 * inherited network settings, init installs the one instance, and RegionCall reaches it through
 * peekInstance. The manager builds its RegionApiCaller and passes itself as the token loader, so
 * tokens come from the TokenProvider through load.
 */
package region.api;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.ApiLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import okhttp3.Interceptor;

import app.bridge.TokenProvider;
import app.bridge.service.ServiceToken;

public class RegionManager extends ApiClient<ServiceToken, RegionService> {
    @SuppressLint("StaticFieldLeak")
    private static RegionManager instance;

    private final TokenProvider provider;

    public static class Builder extends ApiClient.Builder {
        private boolean debug = false;
        private TokenProvider provider;

        public Builder(@NonNull Context context) {
            super(context);
        }

        public Builder setProvider(@NonNull TokenProvider provider) {
            this.provider = provider;
            return this;
        }

        @Override
        public RegionManager build() {
            return new RegionManager(context, debug, provider, staging, interceptors, networkInterceptors, logger);
        }

        public Builder enableDebug() {
            this.debug = true;
            return this;
        }
    }

    /**
     * Lazily installs a default Builder, which has no provider, so load on an instance made here
     * throws.
     */
    public static RegionManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    init(new Builder(context));
                }
            }
        }
        return instance;
    }

    private RegionManager(Context context, boolean debug, TokenProvider provider, boolean useStaging, List<Interceptor> interceptors, List<Interceptor> networkInterceptors, ApiLogger logger) {
        super(context, logger);
        this.provider = provider;
        this.apiCaller = new RegionApiCaller(context, debug, useStaging, interceptors, networkInterceptors, this.logger, this);
    }


    /**
     * Only the first call succeeds; a second throws IllegalStateException rather than replacing
     * the client.
     */
    public static synchronized void init(@NonNull ApiClient.Builder builder) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        }
        instance = (RegionManager) builder.build();
    }

    /**
     * Returns null until init or getInstance has run.
     */
    public static synchronized RegionManager peekInstance() {
        return instance;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public Observable<ServiceToken> load(@NonNull String sid, boolean forceRefresh) {
        // Checked when load is called, not when the observable is subscribed.
        if (provider == null) {
            throw new IllegalThreadStateException("provider must be provided by builder");
        }
        return Observable.create((ObservableOnSubscribe<ServiceToken>) emitter -> {
            // Runs once per subscription, so each subscriber triggers its own fetch; a null token
            // ends the stream with an error that names the sid, and nothing is emitted.
            ServiceToken token = provider.fetchToken(context, sid, forceRefresh);
            if (token == null) {
                emitter.onError(new Throwable("get service token for sid(" + sid + ")  failed"));
                return;
            }
            emitter.onNext(token);
            emitter.onComplete();
        });
    }
}
