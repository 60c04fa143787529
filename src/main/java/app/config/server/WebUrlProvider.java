/*
 * Builds the web page and API URLs the app uses. Each base getter picks a host from mutable static
 * switches that it reads at call time: sTestMode through isTestServer, sUseStaging, and
 * sHostPrefix, which setLocale derives from the locale and which fills the %s in the host
 * templates. That base then passes through onServer, which can move it to one configured server,
 * and the page getters append fixed paths and locale or model queries to getWatchBaseUrl or
 * getAssistantBaseUrl. Nothing is cached, so setLocale or a switch change affects only URLs built
 * afterwards.
 */
package app.config.server;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.HttpUrl;

public class WebUrlProvider {
    public static String APP_PACKAGE = "com.xiaomi.wearable";
    public static final String SDK_PACKAGE = "com.xiaomi.wear.sdk";
    public static final String SDK_VERSION = "1.0.168";
    public static final String APP_TAG = "XiaomiWear_App";
    public static final String PRODUCT_NAME = "Wearable";
    public static final String SERVICE_APP_ID = "YOUR_APP_ID";
    public static final String SERVICE_APP_KEY = "YOUR_APP_KEY";
    public static String GOOGLE_WEAR_PACKAGE = "com.google.android.wearable.app.cn";
    public static String SETUP_WIZARD_ACTION = "com.android.setupwizard.PARTNER_SETUP";
    public static String EXTRA_PAIRED_NODE_ID = "extra_paired_device_node_id";
    public static String EXTRA_PAIRED_DEVICE_NAME = "extra_paired_device_display_name";
    public static long sBuildId = 761823289L;
    /** Status bar height in pixels, measured once by the first page shown; 0 until then. */
    public static int statusBarHeight;

    public static final String ONLINE_DATA_URL = "https://api.70mai.com.cn/ublox/getOnlineData";
    /**
     * Ends in days= so that callers append the day count. Both data URLs are plain constants that
     * skip onServer, so a server override leaves them alone.
     */
    public static final String OFFLINE_DATA_URL = "https://api.70mai.com.cn/ublox/getOfflineData?start=0&days=";

    // health
    private static final String HEALTH_API_BASE = "https://%shlth.wear-cloud.example/healthapp/";
    private static final String HEALTH_STAGING_BASE = "https://staging-hlth.wear-cloud.example/healthapp/";
    private static final String HEALTH_DOWNLOAD_BASE = "https://%shlth.wear-cloud.example/download/";
    private static final String PV_HEALTH_DOWNLOAD_BASE = "https://pv.hlth.wear-cloud.example/download/";
    private static final String PV_HEALTH_API_BASE = "https://pv.hlth.wear-cloud.example/healthapp/";
    // iot
    private static final String WATCH_BASE = "https://%swatch.wear-cloud.example";
    private static final String WATCH_ST_BASE = "http://st-watch.wear-cloud.example";
    private static final String APPSTORE_BASE = "https://%swatch-appstore.wear-cloud.example/";
    private static final String APPSTORE_PV_BASE = "https://pv-watch-appstore.wear-cloud.example/";
    private static final String APPSTORE_ST_BASE = "https://st-watch-appstore.wear-cloud.example/";
    // voice assistant
    private static final String ASSISTANT_BASE = "https://land.wear-cloud.example/mcfe/assistant-watch";
    // analytics
    private static final String ANALYTICS_BASE = "https://cg.play-analytics.com";

    public static final String ELLIPSIS = "…";

    public static final String STORAGE_PERMISSIONS[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public class Gender {
        public static final String MALE = "male";
        public static final String FEMALE = "female";
    }

    public class StatusCode {
        public static final int STATUS_NONE = 0;
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_DONE = 2;
    }

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;


    /**
     * SOURCE retention drops this annotation from class files. Its interface members are
     * implicitly public static final ints, with the same values as MODE_PRIMARY and
     * MODE_SECONDARY.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigFlag {
        int PRIMARY = 1;
        int SECONDARY = 2;
    }

    public static final String DS_TAG = "midr.watch.ds";

    /**
     * locale and model go into the query as given, with no escaping, so they must already be
     * URL-safe; the same holds for the other locale and model getters below.
     */
    public static String getPairFailUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/connection_successful_but_pairing_failed/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getReconnectFailUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/device_could_not_be_reconnected_to_phone/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getConnectFailUrl(@NonNull String locale) {
        return String.format("%s/html/connect_fail/index.html?locale=%s", getWatchBaseUrl(), locale);
    }

    public static String getSyncFailureUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/data_synchronization_failure/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getNotFoundUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/device_found_but_connection_failed/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getAppGuideUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/#/appguide?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getPrivacyPolicyUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_privacy_policy&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getUserAgreementUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_exp&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getLicenseUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_license&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getBackgroundPermissionUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/permission_settings_run_in_background/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getNoMessageUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/no_message_was_received_android/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getUserGuideUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/user-guide/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getBindFailUrl(@NonNull String locale, @NonNull String model) {
        return String.format("%s/html/match_successful_but_failed_to_bind_account/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    public static String getKeyUsageUrl(@NonNull String locale, @NonNull String model) {

        return String.format("%s/html/key_use_description/index.html?locale=%s&model=%s", getWatchBaseUrl(), locale, model);
    }

    /**
     * Returns a template, not a URL: the caller must fill the %d with an integer through
     * String.format before use.
     */
    public static String getHpDetailUrl() {
        return getWatchBaseUrl() + "/#/hp?detail=%d";
    }

    public static String getMyHpUrl() {
        return getWatchBaseUrl() + "/#/hp/my";
    }

    public static String getHpUrl() {
        return getWatchBaseUrl() + "/#/hp";
    }

    public static String getAiUrl() {
        return String.format("%s/html/personal_activity_intelligence/index.html#", getWatchBaseUrl());
    }

    public static String getAiQaUrl() {
        return String.format("%s/html/personal_activity_intelligence/index.html#/qa", getWatchBaseUrl());
    }

    public static String getWeeklyReportUrl() {
        return getWatchBaseUrl() + "/libai/weekly-report.html#/report";
    }

    /**
     * Also a template: a later String.format puts the device into the %s.
     */
    public static String getSkillUrl() {
        return getAssistantBaseUrl() + "/#/skill?device=%s";
    }

    public static String getSkillListUrl() {
        return getAssistantBaseUrl() + "/#/skill";
    }

    public static String getFaqUrl() {
        return getAssistantBaseUrl() + "/#/FAQ";
    }

    /**
     * Staging and test mode both use the locale-prefixed HEALTH_DOWNLOAD_BASE. Only when both are
     * off does PV_HEALTH_DOWNLOAD_BASE apply.
     */
    public static String getDownloadUrl() {

        if (sUseStaging || isTestServer()) {
            return onServer(String.format(HEALTH_DOWNLOAD_BASE, sHostPrefix));
        } else {
            return onServer(PV_HEALTH_DOWNLOAD_BASE);
        }
    }

    /**
     * Staging is checked first and wins over test mode. With staging off, test mode picks
     * APPSTORE_ST_BASE and otherwise APPSTORE_PV_BASE is used.
     */
    public static String getAppStoreUrl() {
        if (sUseStaging) {
            return onServer(String.format(APPSTORE_BASE, sHostPrefix));
        } else {
            return onServer(isTestServer() ? APPSTORE_ST_BASE : APPSTORE_PV_BASE);
        }
    }

    /**
     * Same order as getAppStoreUrl: HEALTH_STAGING_BASE is reached only when sUseStaging is false
     * and test mode is on.
     */
    public static String getHealthAppUrl() {
        if (sUseStaging) {
            return onServer(String.format(HEALTH_API_BASE, sHostPrefix));
        } else {
            return onServer(isTestServer() ? HEALTH_STAGING_BASE : PV_HEALTH_API_BASE);
        }
    }

    public static String getHealthAppName() {
        return isTestServer() ? "miothealth-staging" : "miothealth";
    }

    public static String getPrivacyUrl() {
        return getWatchBaseUrl() + "/html/privacy/index.html?type=watch_user_exp";
    }

    /**
     * sUseStaging is not consulted here. Test mode uses the plain-http WATCH_ST_BASE with no
     * locale prefix, and every other case uses the prefixed template.
     */
    public static String getWatchBaseUrl() {
        return onServer(isTestServer() ? WATCH_ST_BASE : String.format(WATCH_BASE, sHostPrefix));
    }

    /**
     * The web host the app's pages and their cookies live on.
     */
    public static String getBaseUrl() {
        return getWatchBaseUrl();
    }

    /**
     * Whether the web pages take their token from the platform service rather than the legacy one.
     */
    public static boolean usePlatformService() {
        return sUsePlatformService;
    }

    public static String getAssistantBaseUrl() {
        return onServer(ASSISTANT_BASE);
    }

    public static String getAnalyticsUrl() {
        return onServer(ANALYTICS_BASE);
    }

    private static String sHostPrefix = "";

    public static boolean sTestMode;
    /**
     * Starts as true, so getDownloadUrl, getAppStoreUrl and getHealthAppUrl use the
     * locale-prefixed templates until it is cleared.
     */
    public static boolean sUseStaging = true;
    public static int sRegion;
    public static boolean sUsePlatformService = true;

    /**
     * The server that every vendor host is reached at instead (scheme://host:port, a developer's own
     * server), when set here or by the system property "wearable.server"; null keeps the vendor hosts.
     */
    public static String sServerUrl;

    /**
     * url with its scheme, host and port those of the server setting, path kept; url itself when
     * no server is set.
     */
    public static String onServer(String url) {
        // The field takes precedence over the system property. Both are read on every call, so a
        // change applies to URLs built afterwards.
        String server = sServerUrl != null ? sServerUrl : System.getProperty("wearable.server");
        // HttpUrl.parse returns null for text it cannot parse or for non-http schemes, so a bad
        // url or server falls through to returning url unchanged, and a null url returns null.
        HttpUrl from = url == null || server == null ? null : HttpUrl.parse(url);
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        // Scheme, host and port come from the server, while path, query and fragment stay from
        // url. A server without an explicit port takes its scheme's default, which HttpUrl leaves
        // out of the string.
        String moved = from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        // HttpUrl always renders at least the path /, so a base with no path, such as
        // WATCH_ST_BASE, comes back ending in /. Trimming that slash when url had none keeps
        // callers' /html/... suffixes from producing a double slash, while bases that end in /
        // keep theirs.
        return url.endsWith("/") || !moved.endsWith("/") ? moved : moved.substring(0, moved.length() - 1);
    }

    public static boolean isTestServer() {
        return sTestMode;
    }

    public static void setLocale(@NonNull String locale) {
        // Example: cn gives an empty prefix and the bare host templates, while de gives de., so
        // the WATCH_BASE host starts with de.; only later getter calls see the change.
        sHostPrefix = locale.equals("cn") ? "" : (locale + ".");
    }
}
