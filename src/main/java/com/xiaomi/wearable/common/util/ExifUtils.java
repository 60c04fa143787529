/*
 * Reads the EXIF Orientation tag of an image file and turns it into a clockwise rotation in
 * degrees. A separate check tells whether a degree value needs rotating at all.
 */
package com.xiaomi.wearable.common.util;

import java.io.IOException;

import android.media.ExifInterface;

public class ExifUtils {

public static boolean isRightAngleRotation(int degree) {
    // 0 returns false, as does any other value outside 90, 180 and 270.
    return degree == 90 || degree == 270 || degree == 180;
}

public static int getExifRotationDegree(String filePath) {
    int degree = 0;
    try {
        ExifInterface exifInterface = new ExifInterface(filePath);
        // A missing tag reads as 0. Mirrored codes such as 2, 4, 5 and 7 also leave the degree at
        // 0.
        int ori = exifInterface.getAttributeInt("Orientation", 0);
        LogUtils2.logInfo("Exif", "getDegree: ori = " + ori);
        // EXIF orientation codes: 3 = 180, 6 = 90, 8 = 270 degrees
        if (ori == 3) {
            degree = 180;
        } else if (ori == 6) {
            degree = 90;
        } else if (ori == 8) {
            degree = 270;
        }
    } catch (IOException e) {
        LogUtils2.logDebug("Exif", "getDegree: " + e.getMessage());
    }

    return degree;
}
}
