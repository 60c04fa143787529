/*
 * Stamps each outgoing OkHttp request with the caller's cookies and a server-aligned timestamp.
 * intercept asks the ApiBridge for the cookies matching the request URL and for the last seen
 * clock skew, rebuilds the request from a copy and passes the rebuilt one down the chain.
 */
package app.bridge.service.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the caller's service-token cookies on every request, and the client time corrected by the
 * clock skew the caller last saw from the server.
 */
public class TokenInterceptor implements Interceptor {

    /**
     * What an API caller tells the interceptor about its service token.
     */
    public interface ApiBridge {
        /**
         * Names of the request parameters that carry the JSON body.
         */
        @Nullable
        List<String> getParamNames();

        @NonNull
        List<Cookie> getCookies(@NonNull HttpUrl url);

        /**
         * A fixed path or value the service adds to its requests; null when there is none.
         */
        String getExtraValue();

        @NonNull
        String getDomain();

        boolean isPvEnabled();

        /**
         * The server's clock minus the phone's, in milliseconds, as last seen.
         */
        long getUpdatedAt();
    }

    private final ApiBridge bridge;

    public TokenInterceptor(@NonNull ApiBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        List<Cookie> cookies = bridge.getCookies(request.url());
        // With no cookies the request keeps any Cookie header it already had; otherwise header()
        // below replaces it.
        if (!cookies.isEmpty()) {
            StringBuilder header = new StringBuilder();
            for (Cookie cookie : cookies) {
                // The separator goes only between pairs: cookies a=1 and b=2 give "a=1; b=2".
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.name()).append('=').append(cookie.value());
            }
            builder.header("Cookie", header.toString());
        }
        // Phone time plus skew estimates the server clock: at 1000000 ms with a skew of 5000 the
        // header is 1005000, and a negative skew lowers it.
        builder.header("X-Client-Time", String.valueOf(System.currentTimeMillis() + bridge.getUpdatedAt()));
        return chain.proceed(builder.build());
    }
}
