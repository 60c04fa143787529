/*
 * Holds compile-time build constants: debug and feature switches, the channel name and the version
 * values. As static final primitives and strings they are inlined where they are used, so changing
 * one means rebuilding the code that reads it.
 */
package app.config;

public final class AppConfig {
    // Build constants
    public static final boolean IS_DEBUG = false;
    public static final String APP_ID = "com.xiaomi.wearable";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "Default";
    public static final int VERSION_CODE = 10144;
    public static final String VERSION_NAME = "1.1.44";
    
    // Build configuration constants
    public static final String CHANNEL = "Default";
    public static final boolean ENABLE_LOGGING = true;
    public static final boolean ENABLE_MOCK = false;
    public static final boolean ENABLE_STAGING = false;
    public static final boolean ENABLE_TEST_MODE = false;
    public static final boolean ENABLE_BETA = false;
}
