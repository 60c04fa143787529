/*
 * A static front for analytics that turns AnalyticsEvent objects and page names into StatClient
 * calls; the Context methods and reportError have empty bodies and do nothing.
 */
package app.stat;

import android.content.Context;

import com.xiaomi.stat.MiStatParams;

public class AnalyticsTracker {

    public static void initContext(Context context) {
    }

    public static void init() {
        StatClient.init();
    }

    public static void reportError(Context context, Throwable throwable) {
    }

    public static void endPage(String pageName) {
        StatClient.trackPageEnd(pageName);
    }

    public static void setPrivacyState(boolean privacyAgree) {
        StatClient.setPrivacyState(privacyAgree);
    }

    public static void trackEvent(AnalyticsEvent event) {
        StatClient.trackEvent(event.getName(), event.getCategory());
    }

    // params 为 key/value 交替排列
    public static void trackEventWithParams(AnalyticsEvent event, String... params) {
        // Keys and values alternate: ("from","home","id","7") puts from=home and id=7. An odd
        // count, such as three strings, throws before anything is sent, while passing no strings
        // gives empty params.
        if (params == null || params.length % 2 != 0) {
            throw new RuntimeException("illegal args");
        }
        MiStatParams miStatParams = new MiStatParams();
        for (int i = 0; i < params.length; i += 2) {
            miStatParams.putString(params[i], params[i + 1]);
        }
        StatClient.trackEventWithParams(event.getName(), event.getCategory(), miStatParams);
    }

    public static void releaseContext(Context context) {
    }

    public static void startPage(String pageName) {
        StatClient.trackPageStart(pageName);
    }
}
