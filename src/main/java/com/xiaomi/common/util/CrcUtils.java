/*
 * crc32 checksums the whole array with java.util.zip.CRC32 and converts the value to bytes through
 * ByteUtils. crc16 covers only the first length bytes, most significant bit first, starting from
 * 0xffff.
 */
package com.xiaomi.common.util;

import java.util.zip.CRC32;

/**
 * Checksums of the watch transfer protocols: CRC-32 appended as 4 little-endian bytes (mass data)
 * and CRC-16/CCITT over a frame (OTA).
 */
public class CrcUtils {

    public static byte[] crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return ByteUtils.intToBytes((int) crc.getValue());
    }

    public static int crc16(int length, byte[] data) {
        int crc = 0xffff;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The left shifts let crc grow past 16 bits, so only the low 16 bits are returned.
        return crc & 0xffff;
    }
}
