/*
 * Wraps AES in CBC mode with PKCS5 padding around one key, with Base64 text helpers on top. Both
 * constructors end in the byte-array one, which stores the key spec used by every later call. Each
 * encrypt or decrypt call builds a fresh Cipher with the IV from getIv(), so calls share no cipher
 * state. encryptToBase64 and decryptBase64 wrap encrypt and decrypt with the same Base64 flags, so
 * their output round-trips. Failures are logged and returned as null rather than thrown.
 */
package com.xiaomi.wearable.fitness.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCoder {
    public static final String TAG = "AESCoder";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BASE64_FLAGS = 11;
    private SecretKeySpec secretKey;

    public AesCoder(String aesKey) {
        // The string key is decoded as URL-safe Base64 first. A null string is passed on as null,
        // so the byte constructor throws.
        this(aesKey == null ? null : Base64.decode(aesKey, Base64.URL_SAFE));
    }

    public AesCoder(byte[] aesKey) {
        if (aesKey == null) {
            throw new SecurityException("aes key is null");
        }
        // A key that is not 16 bytes is only logged here. If AES rejects its length, Cipher.init
        // throws later, and encrypt and decrypt turn that into null.
        if (aesKey.length != 16) {
            FitnessLogger.logDebug(TAG, "aesKey is invalid");
        }
        secretKey = new SecretKeySpec(aesKey, "AES");
    }

    /**
     * Subclasses may override this to supply another 16-byte IV. Encrypt and decrypt must see the
     * same IV for a round trip to work.
     */
    protected byte[] getIv() {
        return "1234567887654321".getBytes();
    }

    public byte[] decryptBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            FitnessLogger.logDebug(TAG, "decrypt failed for empty data");
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below. Decrypt
            // itself already returns null on cipher errors.
            return decrypt(Base64.decode(data, BASE64_FLAGS));
        } catch (Exception e) {
            FitnessLogger.logDebug(TAG, "decrypt", e);
        }
        return null;
    }

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getIv());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            byte[] block = data;
            // A null input is turned into an exception, so it is logged and returned as null like
            // any other decryption failure.
            if (block == null) {
                throw new IllegalBlockSizeException("no block data");
            }
            return cipher.doFinal(block);
        } catch (Exception e) {
            FitnessLogger.logDebug(TAG, "decrypt", e);
        }
        return null;
    }

    public byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(getIv());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            // A null data array makes doFinal throw, which also ends as a null result.
            byte[] encryptData = cipher.doFinal(data);
            return encryptData;
        } catch (Exception e) {
            FitnessLogger.logDebug(TAG, "encrypt", e);
        }
        return null;
    }

    public String encryptToBase64(byte[] data) {
        byte[] encryptData = encrypt(data);
        // Null from encrypt is passed through instead of being encoded.
        if (encryptData == null) {
            return null;
        }
        return Base64.encodeToString(encryptData, BASE64_FLAGS);
    }


}
