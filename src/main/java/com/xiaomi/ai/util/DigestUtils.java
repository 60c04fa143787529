/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex text, or null for
 * empty input or when the digest cannot be computed.
 */
package com.xiaomi.ai.util;

import com.xiaomi.ai.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希工具类
 */
public class DigestUtils {
    private static final String LOG_TAG = "DigestUtils";

    /**
     * 算字符串的md5
     *
     * @param str 源字符串
     * @return 目标字符串。如果源字符串为空，那么直接返回null。
     */
    public static String md5(String str) {
        if (TextUtils2.isEmpty(str)) {
            return null;
        }
        byte[] digest = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(str.getBytes("UTF-8"));
        } catch (final NoSuchAlgorithmException e) {
            Logger.e(LOG_TAG, "NoSuchAlgorithmException");
            return null;
        } catch (final UnsupportedEncodingException e) {
            Logger.e(LOG_TAG, "UnsupportedEncodingException");
            return null;
        }

        // Each byte becomes two hex characters, so the capacity is twice the digest length: 32
        // characters for MD5's 16 bytes.
        final StringBuilder hexString = new StringBuilder(digest.length << 1);
        for (byte d : digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255; values below 0x10 get a
            // leading zero so 5 prints as "05" and every byte stays two characters wide.
            int b = d & 0xff;
            if (b < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

}
