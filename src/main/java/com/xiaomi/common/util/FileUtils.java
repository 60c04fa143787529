/*
 * MD5 helpers: digestFile streams a file through MessageDigest in 1 KB chunks, and toHex turns the
 * 16-byte digest into lowercase hex for the file, path and string variants.
 */
package com.xiaomi.common.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 关于文件的工具方法
 */

public class FileUtils {

    /**
     * 计算文件的MD5
     */
    public static String md5OfFile(File file) {
        // Yields null, not an empty string, when the path is not a regular file or reading fails,
        // since digestFile returns null and toHex passes it on.
        byte[] bytes = digestFile(file);
        return toHex(bytes);
    }

    public static String md5OfPath(@NonNull String path) {
        byte[] bytes = digestFile(new File(path));
        return toHex(bytes);
    }

    /**
     * 计算字符串的MD5
     */
    public static String md5(String s) {
        MessageDigest messageDigest = null;
        String md5 = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII input
            // hashes by its UTF-8 bytes.
            messageDigest.update(s.getBytes());
            byte[] digest = messageDigest.digest();
            md5 = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string comes back only when MD5 is unavailable.
        return md5 == null ? "" : md5;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data == null || data.length <= 0) {
            return null;
        }
        for (byte b : data) {
            int i = b & 0xFF;// 转为无符号值
            String hexString = Integer.toHexString(i);
            // Single digits get a leading zero, so 0x0A becomes "0a" and 0xFF stays "ff".
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static byte[] digestFile(File file) {
        if (!file.isFile()) {
            return null;
        }

        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            int len;
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return digest.digest();
    }

}
