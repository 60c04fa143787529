// Stand-in for the account SDK's environment encryption (PassportEnvEncryptUtils), which is not
// published: it RC4-encrypts the data with a fresh random key. Without the SDK's public key the
// key is carried in Base64 rather than wrapped, under key version 0.
package com.xiaomi.passport.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassportEnvEncryptUtils {

    public static class EncryptResult {
        public byte[] encryptedData;
        public String encryptedKey;
        public int keyVersion;
    }

    public static class EncryptException extends Exception {
        public EncryptException(Throwable cause) {
            super(cause);
        }
    }

    public static EncryptResult encrypt(String data) throws EncryptException {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        try {
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
            EncryptResult result = new EncryptResult();
            result.encryptedData = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            result.encryptedKey = Base64.encodeToString(key, Base64.NO_WRAP);
            result.keyVersion = 0;
            return result;
        } catch (GeneralSecurityException e) {
            throw new EncryptException(e);
        }
    }
}
