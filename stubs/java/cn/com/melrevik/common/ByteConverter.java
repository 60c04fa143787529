/*
 * Stand-in for the byte conversion helper of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.common;

public class ByteConverter {
    /** Big-endian unsigned value of up to four bytes. */
    public static int toInt(byte[] data) {
        return HexUtil.toInt(data);
    }
}
