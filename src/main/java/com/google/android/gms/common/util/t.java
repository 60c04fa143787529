/*
 * Hashes length bytes of array, starting at offset, into an int. Four-byte little-endian blocks
 * are mixed into the seed one by one. The one to three leftover bytes are mixed without the
 * rotate-multiply-add step. The length and a final shift-xor-multiply pass then spread the bits.
 * The caller must keep offset + length within the array, or indexing throws.
 */
package com.google.android.gms.common.util;

/**
 * A straightforward implementation of the Murmur3 Hash.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class t {
    private t() {
    }

    @com.google.android.gms.common.annotation.KeepForSdk
    public static int a(byte[] array, int offset, int length, int seed) {
        // length & ~3 clears the low two bits: offset 0 and length 7 give roundedEnd 4, leaving a
        // 3-byte tail at indices 4 to 6.
        int roundedEnd = (length & ~3) + offset;
        int hash = seed;

        // Hash by 32 bits.
        for (int index = offset; index < roundedEnd; index += 4) {
            // The top byte needs no & 255, because << 24 shifts its sign-extension bits out of the
            // int.
            int block = ((array[index] & 255) | ((array[index + 1] & 255) << 8) | ((array[index + 2] & 255) << 16) | (array[index + 3] << 24)) * -862048943;
            int mixed = hash ^ ((block << 15) | (block >>> 17)) * 461845907;
            hash = ((mixed >>> 19) | (mixed << 13)) * 5 - 430675100;
        }

        // Deal with 3, 2 or 1 remaining bytes.
        int tail = 0;
        int remainder = length & 3;
        if (remainder == 1) {
            tail = ((array[roundedEnd] & 255) | tail) * -862048943;
            hash ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        } else if (remainder == 2) {
            tail |= (array[roundedEnd + 1] & 255) << 8;
            tail = ((array[roundedEnd] & 255) | tail) * -862048943;
            hash ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        } else if (remainder == 3) {
            tail = (array[roundedEnd + 2] & 255) << 16;
            tail |= (array[roundedEnd + 1] & 255) << 8;
            tail = ((array[roundedEnd] & 255) | tail) * -862048943;
            hash ^= ((tail >>> 17) | (tail << 15)) * 461845907;
        }

        // Mixing in the length makes inputs differing only by trailing zero bytes hash apart,
        // since a zero tail leaves hash unchanged.
        hash ^= length;
        hash = (hash ^ (hash >>> 16)) * -2048144789;
        hash = (hash ^ (hash >>> 13)) * -1028477387;
        return hash ^ (hash >>> 16);
    }
}
