/*
 * Provides small hashing and hex helpers: an Adler-32 style checksum over a string, message
 * digests rendered as colon-separated lowercase hex, and random hex strings; digest and
 * randomString both go through the private bytesToHex formatter.
 */
package com.xiaomi.ai.android.utils;

import android.util.Log;

import com.xiaomi.ai.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DigestUtil {

    /**
     * Bytes come from the platform default charset; a and b are summed modulo 65521 and packed as
     * b<<16|a, e.g. "a" (97) gives a=98, b=98, so 0x00620062.
     */
    public static int adler32(String input) {
        byte[] bytes = input.getBytes();
        int a = 1;
        int b = 0;
        for (byte value : bytes) {
            a = (a + (value & 0xff)) % 65521;
            b = (b + a) % 65521;
        }
        return (b << 16) | a;
    }

    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        // Each byte yields two hex digits, so a request for 5 chars takes 3 bytes, gives 6 digits
        // and is trimmed to 5.
        byte[] bytes = new byte[(length + 1) / 2];
        random.nextBytes(bytes);
        return bytesToHex(bytes).replace(":", "").substring(0, length);
    }

    public static String digest(String digestType, byte[] bytes) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(digestType);
            md.reset();
            md.update(bytes);
            result = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("DigestUtil", Log.getStackTraceString(e));
            result = null;
        }
        return result;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes, e.g. -128 gives ffffff80, so only the last
            // two digits are kept, while a lone digit such as 0 becomes 00.
            String digits = Integer.toHexString(bytes[i]);
            int digitCount = digits.length();
            if (digitCount == 1)
                digits = "0" + digits;
            if (digitCount > 2)
                digits = digits.substring(digitCount - 2, digitCount);
            hex.append(digits);
            if (i < bytes.length - 1)
                hex.append(':');
        }
        return hex.toString();
    }
}
