/*
 * Holds a single shared int constant, DEFAULT_TYPE, set to 1.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

public final class FaceConstants {
    public static final int DEFAULT_TYPE = 1;
}
