/*
 * Pads data with spaces to whole 16-byte blocks and hands it to a native routine, returning its
 * result, or null for null or empty input.
 */
package com.xiaomi.ai.android.utils;

import com.xiaomi.ai.log.Logger;

public class SecurityUtil {
    private static native byte[] native_aes(byte[] data);

    public static byte[] aesEncrypt(byte[] data) {
        if (data == null || data.length == 0) {
            Logger.e("SecurityUtil", "aesEncrypt: msg is empty");
            return null;
        }
        // Pad with spaces up to the next multiple of 16 bytes
        int length = (((data.length - 1)/16) + 1) * 16;
        byte[] dataBuffer = new byte[length];
        System.arraycopy(data, 0, dataBuffer, 0, data.length);
        for (int i = data.length; i < length; i++) {
            dataBuffer[i] = 0x20;
        }
        return native_aes(dataBuffer);
    }
}
