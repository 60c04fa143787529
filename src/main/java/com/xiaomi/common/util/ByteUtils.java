/*
 * Static helpers for byte arrays: endian-aware conversions to and from int, short and long, hex
 * encoding and parsing, and copying, trimming, padding and comparing. The one-argument intToBytes,
 * longToBytes and shortToBytes write little-endian, while bytesToShort(data, start) reads
 * big-endian, so pair writers and readers by byte order, not by name.
 */
package com.xiaomi.common.util;

import java.util.Arrays;

/**
 * 关于字节操作的工具方法
 */
public class ByteUtils {

    public static final byte[] EMPTY = new byte[0];
    public static final int BYTE_MASK = 0xff;

    public static int toUnsignedInt(byte b) {
        return b & BYTE_MASK; // 有符号byte扩展为int时候，会用1去填充高位，需要mask一下
    }

    public static int bytesToInt(byte[] bytes, boolean littleEndian) {
        return bytesToInt(bytes, littleEndian, 0);
    }

    public static int bytesToInt(byte[] data, boolean littleEndian, int offset) {
        if (data.length < offset + 4) {
            throw new IllegalArgumentException("bytes length too short");
        }
        if (littleEndian) {
            // For {0x01, 0x02, 0x03, 0x04}, little-endian gives 0x04030201 and big-endian gives
            // 0x01020304; each byte is masked so sign extension cannot reach higher bits.
            return (data[offset] & 0xFF) | ((data[1+offset] & 0xFF) << 8) | ((data[2+offset] & 0xFF) << 16) | ((data[3+offset] & 0xFF) << 24);
        } else {
            return (data[3+offset] & 0xFF) | ((data[2+offset] & 0xFF) << 8) | ((data[1+offset] & 0xFF) << 16) | ((data[offset] & 0xFF) << 24);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!isEmpty(bytes)) {
            for (int i = 0; i < bytes.length; i++) {
                // Uppercase, two digits per byte, no separator: {0x0A, 0xFF} gives "0AFF"; null or
                // empty input gives an empty string.
                stringBuilder.append(String.format("%02X", bytes[i]));
            }
        }
        return stringBuilder.toString();
    }

    public static void copyBytes(byte[] destination, byte[] source, int destinationStart, int start) {
        if (destination == null || source == null) return;
        if (destinationStart < 0) return;
        int i = destinationStart;
        int j = start;
        // Copies until either array runs out, so min(destination.length - destinationStart,
        // source.length - start) bytes move and a short copy is not reported.
        while (i < destination.length && j < source.length) {
            destination[i++] = source[j++];
        }
    }

    public static boolean equals(byte[] data1, byte[] data2) {
        if (data1 == null && data2 == null) {
            return true;
        }
        if (data1 == null || data2 == null) {
            return false;
        }
        int size = data1.length;
        if (size != data2.length) {
            return false;
        }
        for (int i = 0; i < size; ++i) {
            if (data1[i] != data2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测两组字节数组的内容是否相同，num表示参与检测的长度（即num为检测个数，最多可以为MIN(data1.length,data2.length)）
     */
    public static boolean equalsPrefix(byte[] data1, byte[] data2, int num) {
        if (data1 == data2) {
            return true;
        }
        if (data1 == null || data2 == null) {
            return false;
        }
        // A num beyond either length is a mismatch, not an exception; num of zero or less compares
        // nothing and yields true.
        if (data1.length < num || data2.length < num) {
            return false;
        }
        for (int i = 0; i < num; i++) {
            if (data1[i] != data2[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] intToBytes(int v) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; ++i) {
            // Little-endian: 0x11223344 gives {0x44, 0x33, 0x22, 0x11}.
            bytes[i] = (byte) (v >>> i * 8);
        }
        return bytes;
    }

    public static byte[] intToBytes(int value, boolean littleEndian) {
        return intToBytes(value, littleEndian, 4);
    }

    public static byte[] intToBytes(int value, boolean littleEndian, int len) {
        byte[] bytes = new byte[len];
        // The arithmetic shift makes bytes past the fourth carry the sign: -1 with len 6 gives six
        // 0xFF bytes. A len below 4 keeps only the low bytes, e.g. 0x11223344, len 2, big-endian
        // gives {0x33, 0x44}.
        if (littleEndian) {
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (value & 0x000000ff);
                value = value >> 8;
            }
        } else {
            for (int i = len - 1; i >= 0; i--) {
                bytes[i] = (byte) (value & 0x000000ff);
                value = value >> 8;
            }
        }
        return bytes;
    }

    public static byte[] longToBytes(long l) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; ++i) {
            // Little-endian, lowest byte first.
            bytes[i] = (byte) (l >>> i * 8);
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        int hexlen = hex.length();
        // An odd-length string yields a last byte parsed from one digit, so "ABC" gives {0xAB,
        // 0x0C}; a non-hex character throws NumberFormatException.
        byte[] bytes = new byte[(hexlen + 1) / 2];

        for(int i = 0; i < hex.length(); i += 2) {
            String item = hex.substring(i, i + Math.min(2, hexlen - i));
            bytes[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return bytes;
    }

    public static byte[] shortToBytes(short data) {
        // Little-endian: 0x1234 gives {0x34, 0x12}.
        return new byte[]{(byte) data, (byte) (data >>> 8)};
    }

    public static byte[] trimTrailing(byte[] data, byte b) {
        if (isEmpty(data)) {
            return data;
        }
        // Scans back to the last byte that differs from b and copies up to it; an array made only
        // of b gives EMPTY.
        for (int i = data.length - 1; i >= 0; --i) {
            if (data[i] != b) {
                return Arrays.copyOfRange(data, 0, i + 1);
            }
        }
        return ByteUtils.EMPTY;
    }

    public static byte[] dropLeft(byte[] data, int offset) {
        return copyRange(data, offset, data.length - offset);
    }

    public static byte[] padLeft(byte[] data, int length, byte b) {
        int dl = data != null ? data.length : 0;

        // Already long enough, or null with length zero or less, returns the input itself, not a
        // copy.
        if (dl >= length) {
            return data;
        }

        byte[] result = new byte[length];
        // Right-aligns data and fills the left with b: {1, 2}, length 4, b 0 gives {0, 0, 1, 2};
        // null data gives length copies of b.
        for (int i = result.length - 1, j = dl - 1; i >= 0; --i, --j) {
            if (j >= 0) {
                result[i] = data[j];
            } else {
                result[i] = b;
            }
        }
        return result;
    }

    public static byte[] copyRange(byte[] data, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    public static short bytesToShort(byte[] data, int start) {
        // Big-endian: {0x12, 0x34} gives 0x1234; the high byte is unmasked, but the cast to short
        // drops its sign-extended bits.
        return (short) ((data[start] << 8) | (data[start + 1] & 0xFF));
    }

    public static short bytesToShort(byte[] data, boolean littleEndian) {
        return (short) (littleEndian ? ((data[0] & 0xFF) | ((data[1] & 0xFF) << 8)) : ((data[1] & 0xFF) | ((data[0] & 0xFF) << 8)));
    }

    public static boolean startsWith(byte[] source, byte[] prefix) {
        // Compares only the first min(source.length, prefix.length) bytes, so {1} and {1, 2} match
        // in either order.
        return equalsPrefix(source, prefix, Math.min(source.length, prefix.length));
    }

    public static byte[] nullToEmpty(byte[] bytes) {
        return bytes == null ? ByteUtils.EMPTY : bytes;
    }

    public static byte[] trimLeading(byte[] data, byte b) {
        if (isEmpty(data)) {
            return data;
        }
        int first = 0;
        while (first < data.length) {
            if (data[first] != b) {
                return Arrays.copyOfRange(data, first, data.length);
            }
            first++;
        }
        return ByteUtils.EMPTY;
    }

    public static byte[] subBytes(byte[] bytes, int start, int end) {
        if (bytes == null) {
            return null;
        }
        // end is inclusive and both bounds must lie inside the array with start <= end, else null;
        // {5, 6, 7} with 1 and 2 gives {6, 7}.
        if (start < 0 || start >= bytes.length) {
            return null;
        }
        if (end < 0 || end >= bytes.length) {
            return null;
        }

        if (start > end) {
            return null;
        }

        byte[] subBytes = new byte[end-start+1];
        for (int i = start; i <= end; ++i) {
            subBytes[i-start] = bytes[i];
        }

        return subBytes;
    }

    public static boolean isAllFF(byte[] data) {
        // Null or empty input yields true.
        int N = data != null ? data.length : 0;
        for (int i = 0; i < N; ++i) {
            if (toUnsignedInt(data[i]) != 0xff) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * byte数组按小端模式转换成int（数组中的第一个byte为int的低位）
     *
     * @param datas 长度为4的byte数组
     * @return int，长度不为4时返回0
     */
    public static int bytes4ToInt(byte[] datas) {
        if (datas.length != 4) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // The shift sign-extends each byte, and the mask keeps only its own 8 bits, so {0x01,
            // 0x02, 0x03, 0x80} gives 0x80030201; += narrows the long sum back to int.
            result += (datas[i] << (8 * i)) & (((long) 0x01 << ((i + 1) * 8)) - 1);
        }
        return result;
    }

    public static byte[] trimTrailingZeros(byte[] data) {
        int i = data.length - 1;
        // All zeros gives a fresh zero-length copy rather than EMPTY.
        while (i >= 0 && data[i] == 0) {
            --i;
        }
        return Arrays.copyOfRange(data, 0, i + 1);
    }

}
