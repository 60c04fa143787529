/*
 * Configures the BaseApiCaller that talks to the watch backend, using a ServiceToken as session
 * data. Endpoints are derived by inserting a prefix after the scheme, st- for staging and pv- for
 * the secondary URL, or by stripping pv- for the tertiary URL. The token is sent as a serviceToken
 * cookie, and a TokenInterceptor is added that calls back into this class. The token cached by the
 * base class is the state most methods read, and they fall back to empty values when none is
 * loaded.
 */
package app.http.caller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.service.ServiceToken;
import app.bridge.service.interceptor.TokenInterceptor;
import com.xiaomi.common.api.ApiDataSource;
import com.xiaomi.common.api.ApiLogger;
import com.xiaomi.common.api.BaseApiCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class MiWearApiCaller extends BaseApiCaller<ServiceToken, OngoingPlanApi> implements TokenInterceptor.ApiBridge {
    private static final String SERVICE_NAME = "plato-toapp-api";

    private static final String PLATFORM_SERVICE_NAME = "platform2app";

    private static final String BASE_URL = "https://watch.iot.vendor.example/";

    private static final String PV_PREFIX = "pv-";

    private final boolean overseas;

    MiWearApiCaller(@NonNull Context context, boolean overseas, boolean staging, @NonNull List<Interceptor> interceptors,
                    @NonNull List<Interceptor> networkInterceptors, @NonNull ApiLogger logger, @NonNull ApiDataSource<ServiceToken> dataSource) {
        super(context, null, SERVICE_NAME, BASE_URL,
                staging, interceptors, networkInterceptors,
                logger, dataSource);
        this.overseas = overseas;
    }

    // 在协议头之后插入 st- 前缀
    @Override
    protected String buildEndpoint(boolean staging) {
        return staging ? baseUrl.substring(0, baseUrl.indexOf("://") + 3) + "st-" + baseUrl.substring(baseUrl.indexOf("://") + 3) : baseUrl;
    }

    @Nullable
    @Override
    public List<String> getParamNames() {
        return Collections.singletonList("data");
    }

    @NonNull
    @Override
    public List<Cookie> getCookies(@NonNull HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        ServiceToken token = getCachedData();
        if (token != null) {
            // The cookie takes its domain from the request's own host and uses path "/", so it
            // matches whatever host the request targets; with no cached token no cookie is added.
            cookies.add(new Cookie.Builder().httpOnly().domain(url.host()).path("/").name("serviceToken").value(token.serviceToken).build());
        }
        return cookies;
    }

    @Override
    protected void onClockSkew(long skewTime) {
        // The skew value is written into updatedAt, which getUpdatedAt then reports; with no
        // cached token the value is dropped.
        ServiceToken st = getCachedData();
        if (st != null) {
            st.updatedAt = skewTime;
        }
    }

    @Override
    protected void onDataLoaded(@NonNull Context context, @NonNull ServiceToken data) {
        super.onDataLoaded(context, data);
    }

    @Override
    protected void onConfigureInterceptors(@Nullable String env, @NonNull List<Interceptor> interceptors) {
        // Passing this lets the interceptor reach this caller through the ApiBridge interface.
        interceptors.add(new TokenInterceptor(this));
    }

    @Override
    public String getExtraValue() {
        return "/cgi-op/api/v1/miwear";
    }

    @NonNull
    @Override
    public String getDomain() {
        ServiceToken token = getCachedData();
        return token != null ? token.domain : "";
    }

    @Override
    public boolean isPvEnabled() {
        // The overseas flag given at construction is the only input deciding this.
        return overseas;
    }

    @Override
    public long getUpdatedAt() {
        ServiceToken token = getCachedData();
        return token != null ? token.updatedAt : 0;
    }

    @Override
    protected String getSecondaryUrl() {
        String baseUrl = getBaseUrl();
        return baseUrl.substring(0, baseUrl.indexOf("://") + 3) + "pv-" + baseUrl.substring(baseUrl.indexOf("://") + 3);
    }

    @Override
    protected String getTertiaryUrl() {
        String baseUrl = getBaseUrl();
        return baseUrl.contains(PV_PREFIX) ? baseUrl.replace(PV_PREFIX, "") : baseUrl;
    }

    @Override
    protected String getEnvSid() {
        // Staging selects the platform service id; otherwise it is the same id passed to the base
        // class.
        return staging ? PLATFORM_SERVICE_NAME : SERVICE_NAME;
    }

    @Nullable
    @Override
    protected ServiceToken getCachedData() {
        return super.getCachedData();
    }
}
