/*
 * Gets account service tokens from MiAccountManager and plants them as WebView cookies named
 * `<serviceName>_serviceToken` and `cUserId`, keeping the token, user id, security value and
 * account name in static fields. fetchCookieSession plants on the base-URL domain and returns a
 * CookieSession. Once planting has succeeded, repeat requests for the default service are answered
 * from those static fields. createPlantCookieTask builds a background job that plants the same
 * pair on three domains, and plantCookiesIfNeeded schedules it on the application executor.
 * clearCookies empties the WebView cookie store and resets the static state, so the next fetch
 * asks the account manager again.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.util.ArrayList;
import java.util.List;

import lib.app.account.auth.session.CookieSession;
import app.config.server.WebUrlProvider;
import modules.common.log.Logger;

public class WebViewCookieHelper {
    private static final String platformServiceName = "platform2app";
    private static final String legacyServiceName = "plato-toapp-api";

    /**
     * Chosen once when the class loads, so later changes to WebUrlProvider.usePlatformService() do
     * not change the cookie name or the cached sid.
     */
    private static String serviceName = WebUrlProvider.usePlatformService() ? platformServiceName : legacyServiceName;

    /**
     * Set true only after setCookies returns without throwing; only clearCookies sets it back to
     * false.
     */
    private static boolean cookiesPlanted = false;
    private static String cachedServiceToken;
    private static String cachedSecurityToken;
    private static String cachedAccountName;
    private static String cachedUserId;

    /**
     * Returns the cookie header string that CookieManager holds for the URL.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * 获取cookie
     *
     * @return 成功时返回会话对象，否则返回null
     */
    public static CookieSession fetchCookieSession(Context context, String sid, boolean isMotionSid) {

        // The cache answers only when cookies were planted, a token is cached, the caller is not
        // asking for a motion sid and sid equals serviceName; any other sid always goes to the
        // account manager.
        if (cookiesPlanted && cachedServiceToken != null && !isMotionSid && serviceName.equals(sid)) {
            return CookieSession.create(cachedAccountName, cachedUserId, cachedServiceToken, cachedSecurityToken);
        }

        String domainName = "";
        String serviceCookie = "";
        String userCookie = "";
        String serviceToken = null;
        String userIdStr = null;
        StringBuilder plantCookie = new StringBuilder();

        MiAccountManager accountManager = MiAccountManager.get(context);
        ServiceTokenResult serviceTokenResult = accountManager.getServiceToken(context, sid).get();

        if (serviceTokenResult != null && serviceTokenResult.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
            // For a motion sid the token just received is invalidated and fetched again, so the
            // cookie carries a newly issued token.
            if (isMotionSid) {
                accountManager.invalidateServiceToken(context, serviceTokenResult).get();
                serviceTokenResult = accountManager.getServiceToken(context, sid).get();
            }
            serviceToken = serviceTokenResult.serviceToken;
            userIdStr = serviceTokenResult.cUserId;
            // Only the default service's token is cached, as only that sid is served from cache.
            if (serviceName.equals(sid)) {
                cachedServiceToken = serviceToken;
                cachedUserId = userIdStr;
                cachedSecurityToken = serviceTokenResult.security;
            }
            if (accountManager.getXiaomiAccount() != null) {
                cachedAccountName = accountManager.getXiaomiAccount().name;
            }
            // The log buffer only ever holds "***" in place of the token, so the real token is not
            // written to the log.
            plantCookie.append("S_TOKEN:").append("***").append("\r\n").append("\r\n");
        }

        // Both token and user id are needed; if either is missing, only the log line is written
        // and null is returned.
        if (serviceToken != null && userIdStr != null) {
            domainName = "." + WebUrlProvider.getBaseUrl().replace("https://","").replace("http://","");
            String[] domains = {domainName, ".dev.fe.home.mi.com", ".st.iot.home.mi.com"};
            domainName = domains[0];
            List<String> cookies = new ArrayList<>();
            // The cookie name always uses serviceName, not sid, e.g.
            // "platform2app_serviceToken=abc" even when another sid supplied the token.
            serviceCookie = String.format("%s_serviceToken=%s", serviceName, serviceToken);
            userCookie = String.format("cUserId=%s", userIdStr);
            cookies.add(serviceCookie);
            cookies.add(userCookie);

            plantCookie.append(domainName).append(":").append(serviceName).append("_serviceToken=***").append(",").append(userCookie).append(",");
            try {
                setCookies(domainName, cookies);
                cookiesPlanted = true;
                // The session pairs the cached account name with the freshly fetched user id,
                // token and security value.
                return CookieSession.create(cachedAccountName, userIdStr, serviceToken, serviceTokenResult.security);
            } catch (Exception e) {
                plantCookie.append("exception:").append(DateUtils2.getStackTraceString(e));
                Logger.info("|COOKIE|" + plantCookie.toString());
                return null;
            }
        }
        Logger.info("|COOKIE|" + plantCookie.toString());
        return null;
    }

    public static void clearCookies() {
        // Before Lollipop, CookieSyncManager must be created before removal and then synced; on
        // later versions removeAllCookies runs with no callback and flush persists the change.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(WearableApplication.getInstance());
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            }
        } catch (Exception e) {
            Logger.error("|COOKIE|" + "clearCookie:" + DateUtils2.getStackTraceString(e));
        }
        // The cached fields are reset outside the try, so they are cleared even when cookie
        // removal throws.
        cachedServiceToken = null;
        cachedUserId = null;
        cachedAccountName = null;
        cachedSecurityToken = null;
        cookiesPlanted = false;
    }

    /**
     * Exceptions are not caught here; both callers catch them and log them. A null list plants
     * nothing but still syncs or flushes.
     */
    private static void setCookies(String domainName, List<String> cookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(WearableApplication.getInstance());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(domainName, cookie);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public static void plantCookiesIfNeeded(boolean checkIfCookiePlanted) {
        if (!checkIfCookiePlanted) {
            return;
        }
        // Schedules planting only when RegionHelper reports an account refresh, the network is
        // connected and nothing has been planted yet.
        if (RegionHelper.isAccountRefreshing() && NetworkUtils.isConnected() && !isCookiePlanted()) {
            WearableApplication.getInstance().getExecutor().execute(createPlantCookieTask());
        }
    }

    /**
     * Always uses the default serviceName. Unlike fetchCookieSession, it overwrites every cached
     * field whenever the token result has no error.
     */
    public static Runnable createPlantCookieTask() {
        return () -> {
            String domainName = "";
            String serviceCookie = "";
            String userCookie = "";
            String serviceToken = null;
            String userIdStr = null;
            StringBuilder plantCookie = new StringBuilder();

            WearableApplication context = WearableApplication.getInstance();
            MiAccountManager accountManager = MiAccountManager.get(context);
            ServiceTokenResult serviceTokenResult = accountManager.getServiceToken(context, serviceName).get();

            if (serviceTokenResult != null && serviceTokenResult.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                // When the result asks for a refresh the token is invalidated and fetched again
                // before use.
                if (serviceTokenResult.needRefresh) {
                    accountManager.invalidateServiceToken(context, serviceTokenResult).get();
                    serviceTokenResult = accountManager.getServiceToken(context, serviceName).get();
                }
                serviceToken = serviceTokenResult.serviceToken;
                cachedServiceToken = serviceToken;
                userIdStr = serviceTokenResult.cUserId;
                cachedUserId = userIdStr;
                cachedSecurityToken = serviceTokenResult.security;
                if (accountManager.getXiaomiAccount() != null) {
                    cachedAccountName = accountManager.getXiaomiAccount().name;
                }
                plantCookie.append("S_TOKEN:").append("***").append("\r\n").append("\r\n");
            }

            if (serviceToken != null && userIdStr != null) {
                // The same cookie pair is planted on the base-URL host and on two fixed extra
                // domains, in that order.
                String[] domains = {"." + WebUrlProvider.getBaseUrl().replace("https://","").replace("http://",""), ".dev.fe.home.mi.com", ".st.iot.home.mi.com"};
                for (String domain : domains) {
                    domainName = domain;
                    List<String> cookies = new ArrayList<>();
                    serviceCookie = String.format("%s_serviceToken=%s", serviceName, serviceToken);
                    userCookie = String.format("cUserId=%s", userIdStr);
                    cookies.add(serviceCookie);
                    cookies.add(userCookie);

                    plantCookie.append(domainName).append(":").append(serviceName).append("_serviceToken=***").append(",").append(userCookie).append(",");
                    try {
                        setCookies(domainName, cookies);
                        // This is set after the first domain succeeds, so a failure on a later
                        // domain leaves it true while skipping the remaining domains.
                        cookiesPlanted = true;
                    } catch (Exception e) {
                        plantCookie.append("exception:").append(DateUtils2.getStackTraceString(e));
                        Logger.info("|COOKIE|" + plantCookie.toString());
                        return;
                    }
                }
                // This success line is logged only when every domain was planted without an
                // exception.
                plantCookie.append("plant cookie success\n");
                Logger.info("|COOKIE|" + plantCookie.toString());
            }
        };
    }

    private static boolean isCookiePlanted() {
        return cookiesPlanted;
    }
}
