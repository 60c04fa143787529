/*
 * Supplies ServiceTokens by reading the session through the WebView cookie helper, passing
 * context, sid and skipCache through unchanged. A null result is turned into an error by
 * ServiceTokenManager.load.
 */
package app.http.caller;

import android.content.Context;

import androidx.annotation.Nullable;

import app.bridge.TokenProvider;
import app.bridge.service.ServiceToken;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCookieHelper;

public class WebViewTokenProvider implements TokenProvider {

    @Nullable
    @Override
    public ServiceToken fetchToken(Context context, String sid, boolean skipCache) {
        return WebViewCookieHelper.fetchCookieSession(context, sid, skipCache);
    }
}
