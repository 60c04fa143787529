// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// a view on a byte range, compared by content.
package com.tsmclient.smartcard;

import java.util.Arrays;

public class ByteArray {
    private final byte[] bytes;

    private ByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteArray wrap(byte[] bytes) {
        return new ByteArray(bytes == null ? new byte[0] : bytes.clone());
    }

    public static ByteArray wrap(byte[] bytes, int offset, int length) {
        return new ByteArray(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public static boolean equals(ByteArray a, ByteArray b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Arrays.equals(a.bytes, b.bytes);
    }

    public ByteArray duplicate(int offset, int length) {
        return wrap(bytes, offset, length);
    }

    public byte get(int index) {
        return bytes[index];
    }

    public int length() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArray && Arrays.equals(bytes, ((ByteArray) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return Coder.bytesToHexString(bytes);
    }
}
