/*
 * Fixed build metadata for the passport UI package: release build type, empty flavor, debug off,
 * plus version name and code.
 */
package com.xiaomi.passport.ui.common;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.xiaomi.passport.ui";
    public static final int VERSION_CODE = 20200407;
    public static final String VERSION_NAME = "1.8.7";
}
