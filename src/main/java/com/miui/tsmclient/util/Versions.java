/*
 * Returns a fixed ROM type and a fixed version string; both methods return constants.
 */
package com.miui.tsmclient.util;

public class Versions {

    public static String getRomType() {
        return "ANDROID";
    }

    public static String getRomVersion() {
        return "20.05.01";
    }
}
