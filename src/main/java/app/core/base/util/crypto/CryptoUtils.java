/*
 * Static SHA-256 and one-line Base64 helpers that chain into a printable fingerprint: 32 digest
 * bytes encode to 44 characters.
 */
package app.core.base.util.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * SHA-256 digest of the bytes.
     */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256; wrapping just keeps the checked exception
            // out of callers.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 of the bytes, on one line.
     */
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
