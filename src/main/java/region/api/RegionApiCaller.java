/*
 * Sets up the HTTP side of the region service: a RegionService client on a fixed base URL,
 * authenticated by cookies built from the cached ServiceToken that RegionManager loads. A
 * TokenInterceptor is added with this object as its bridge, and it reads the domain, update time
 * and pv flag back through the methods here. Alternate hosts come from the base URL by adding or
 * removing a "pv-" prefix on the host.
 */
package region.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.common.api.ApiDataSource;
import com.xiaomi.common.api.ApiLogger;
import com.xiaomi.common.api.BaseApiCaller;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import app.bridge.service.ServiceToken;
import app.bridge.service.interceptor.TokenInterceptor;

public class RegionApiCaller extends BaseApiCaller<ServiceToken, RegionService> implements TokenInterceptor.ApiBridge {
    private static final String BASE_URL = "https://region.service.example/";
    private static final String SERVICE_NAME = "miothealth";

    protected static final String PV_PREFIX = "pv-";

    private final boolean pvEnabled;

    /**
     * Package-private, so RegionManager builds it; the debug flag becomes pvEnabled, and loader is
     * the manager, whose load supplies the ServiceToken behind getCachedData.
     */
    RegionApiCaller(@NonNull Context context, boolean debug, boolean useStaging, @NonNull List<Interceptor> interceptors, @NonNull List<Interceptor> networkInterceptors, @NonNull ApiLogger logger, @NonNull ApiDataSource<ServiceToken> loader) {
        super(context, null, SERVICE_NAME, BASE_URL, useStaging, interceptors, networkInterceptors, logger, loader);
        this.pvEnabled = debug;
    }

    @Override
    @Nullable
    public List<String> getParamNames() {
        // Matches the "data" form field that both RegionService POSTs send.
        return Collections.singletonList("data");
    }

    @Override
    @NonNull
    public List<Cookie> getCookies(@NonNull HttpUrl url) {
        // Returns an empty list while no token is cached; otherwise it returns three secure
        // cookies scoped to the request host and path "/". The same builder is reused, with a new
        // name and value for each cookie.
        List<Cookie> cookies = new ArrayList<>();
        ServiceToken token = getCachedData();
        if (token != null) {
            Cookie.Builder builder = new Cookie.Builder().secure().domain(url.host()).path("/");
            cookies.add(builder.name("userId").value(token.userId).build());
            cookies.add(builder.name("serviceToken").value(token.serviceToken).build());
            cookies.add(builder.name("locale").value(StartSharePrefConfig.getInstance().getLocaleCountry()).build());
        }
        return cookies;
    }

    @Override
    protected void onClockSkew(long clockSkew) {
        ServiceToken token = getCachedData();
        if (token != null) {
            // The skew is stored on the cached token itself, so getUpdatedAt reports it until
            // another token is cached; with no token it is dropped.
            token.updatedAt = clockSkew;
        }
    }

    @Override
    protected void onConfigureInterceptors(@Nullable String baseUrl, @NonNull List<Interceptor> interceptors) {
        interceptors.add(new TokenInterceptor(this));
    }

    @Override
    public String getExtraValue() {
        return null;
    }

    @Override
    @NonNull
    public String getDomain() {
        ServiceToken token = getCachedData();
        return token != null ? token.domain : "";
    }

    @Override
    public boolean isPvEnabled() {
        return pvEnabled;
    }

    @Override
    public long getUpdatedAt() {
        ServiceToken token = getCachedData();
        return token != null ? token.updatedAt : 0;
    }

    @Override
    protected String getSecondaryUrl() {
        String baseUrl = getBaseUrl();
        int index = baseUrl.indexOf("://") + 3;
        return baseUrl.substring(0, index) + "pv-" + baseUrl.substring(index);
    }

    @Override
    protected String getTertiaryUrl() {
        String baseUrl = getBaseUrl();
        if (baseUrl.contains("pv-")) {
            // Removes every "pv-" in the URL, undoing getSecondaryUrl.
            return baseUrl.replace("pv-", "");
        } else {
            return baseUrl;
        }
    }
}
