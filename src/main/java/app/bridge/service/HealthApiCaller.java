/*
 * Configures the base API caller for the health service: it fixes the service name and base URL,
 * attaches the cached service token as cookies, adds a TokenInterceptor that talks back through
 * this object, and derives alternate URLs by adding or removing a pv. host prefix. All
 * token-derived values (cookies, domain, update time) read the base class's cached token and fall
 * back to empty values when none is cached.
 */
package app.bridge.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.common.api.ApiDataSource;
import com.xiaomi.common.api.ApiLogger;
import com.xiaomi.common.api.BaseApiCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.service.interceptor.TokenInterceptor;
import app.health.common.bridge.service.model.HealthRecord;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class HealthApiCaller extends BaseApiCaller<ServiceToken, HealthRecord> implements TokenInterceptor.ApiBridge {

    public static final String SERVICE_NAME = "miothealth";
    public static final String STAGING_SERVICE_NAME = SERVICE_NAME + "-staging";

    private static final String BASE_URL = "https://health-api.example/healthapp/";

    protected static final String PV_PREFIX = "pv.";

    private final boolean testMode;

    /**
     * testMode is the bridge's test mode; staging goes to the base class.
     */
    public HealthApiCaller(@NonNull Context context,
                           boolean testMode, boolean staging,
                           @NonNull List<Interceptor> interceptors,
                           @NonNull List<Interceptor> networkInterceptors,
                           @NonNull ApiLogger logger,
                           @NonNull ApiDataSource<ServiceToken> dataSource) {
        // The staging flag is handed to the base together with the plain SERVICE_NAME.
        super(context, null, SERVICE_NAME, BASE_URL, staging,
                interceptors,
                networkInterceptors,
                logger, dataSource);

        this.testMode = testMode;
    }

    @Nullable
    @Override
    public List<String> getParamNames() {
        return Collections.singletonList("data");
    }

    @NonNull
    @Override
    public List<Cookie> getCookies(@NonNull HttpUrl request) {
        List<Cookie> cookies = new ArrayList<>();
        // Without a cached token the list stays empty and the request carries no auth cookies.
        ServiceToken token = getCachedData();
        if (token != null) {
            String domain = request.host();
            // One builder is reused: httpOnly, the host domain and the path stay fixed while name
            // and value are overwritten for each cookie.
            Cookie.Builder builder = new Cookie.Builder().httpOnly().domain(domain).path("/");
            cookies.add(builder.name("userId").value(token.userId).build());
            cookies.add(builder.name("serviceToken").value(token.serviceToken).build());
        }
        return cookies;
    }

    @Override
    protected void onClockSkew(long serverTime) {
        // Writes server time into the shared cached token, which getUpdatedAt then reports;
        // nothing is stored when no token is cached.
        ServiceToken cached = getCachedData();
        if (cached != null)
            cached.updatedAt = serverTime;
    }

    @Override
    protected void onConfigureInterceptors(@Nullable String url, @NonNull List<Interceptor> interceptors) {
        // The url argument is ignored; every configuration appends one TokenInterceptor bound to
        // this caller.
        interceptors.add(new TokenInterceptor(this));
    }


    @Override
    protected String getSecondaryUrl() {
        // inserts the "pv." prefix right after the scheme
        String url = getBaseUrl();
        int index = url.indexOf("://") + 3;
        return url.substring(0, index) + PV_PREFIX + url.substring(index);
    }

    @Override
    protected String getTertiaryUrl() {
        // strips the "pv." prefix again
        String url = getBaseUrl();
        // replace removes every occurrence of pv., not only the one after the scheme.
        return url.contains(PV_PREFIX)
                ? url.replace(PV_PREFIX, "")
                : url;
    }

    @Override
    public String getExtraValue() {
        return "/healthapp";
    }

    @NonNull
    @Override
    public String getDomain() {
        ServiceToken token = getCachedData();
        return token != null ? token.domain : "";
    }

    @Override
    public boolean isPvEnabled() {
        return testMode;
    }

    @Override
    public long getUpdatedAt() {
        ServiceToken cached = getCachedData();
        return cached != null ? cached.updatedAt : 0L;
    }
}
