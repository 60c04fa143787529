/*
 * Build constants for the library; DEBUG is a compile-time constant false, so code guarded by if
 * (DEBUG) is removed by javac.
 */
package app.fitness.config;

public final class FitnessConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.xiaomi.wear.common.fitness";
    
    
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.wear.common.fitness";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int INVALID_VALUE = -1;
    public static final String VERSION_NAME = "";
}
