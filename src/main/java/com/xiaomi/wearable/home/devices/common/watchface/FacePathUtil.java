/*
 * Appends ".png" to the given path, so the copy gets the same folder and name plus that suffix.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

/**
 * Paths of an edited face photo: the raw image sent to the band, and its PNG copy beside it.
 */
public class FacePathUtil {
    public static String toPngPath(String path) {
        return path + ".png";
    }
}
