/*
 * Stand-in for the hex/status-word helper of the transit operator's business SDK (not
 * available). A platform reply starts with a two-byte status word; 9000 is success.
 */
package cn.com.melrevik.common;

import java.nio.charset.StandardCharsets;

public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return builder.toString();
    }

    public static String toHex(byte[] data) {
        return toHexString(data);
    }

    public static String bytesToHex(byte[] data) {
        return toHexString(data);
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Big-endian unsigned value of up to four bytes. */
    public static int toInt(byte[] data) {
        int value = 0;
        if (data != null) {
            for (byte b : data) {
                value = (value << 8) | (b & 0xFF);
            }
        }
        return value;
    }

    public static int bytesToInt(byte[] data) {
        return toInt(data);
    }

    public static boolean isSuccess(byte[] response) {
        return response != null && response.length >= 2 && (response[0] & 0xFF) == 0x90 && response[1] == 0;
    }

    public static boolean isSuccessCode(byte[] response) {
        return isSuccess(response);
    }

    public static boolean isSuccessResponse(byte[] response) {
        return isSuccess(response);
    }

    /** The status word as a number (0x9000 for success), -1 without one. */
    public static int getErrorCode(byte[] response) {
        if (response == null || response.length < 2) {
            return -1;
        }
        return ((response[0] & 0xFF) << 8) | (response[1] & 0xFF);
    }

    public static String getErrorMsg(byte[] response) {
        return toHexString(response == null || response.length < 2 ? response : new byte[]{response[0], response[1]});
    }
}
