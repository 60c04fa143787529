/*
 * Static helpers for the login crypto: a process-wide map of session keys by MAC, random keys, two
 * fixed 8-byte values built from a MAC and a product id, and the cipher itself. Each crypt call
 * builds its state from the key alone, so encrypting and decrypting the same message start from
 * the same keystream.
 */
package com.xiaomi.miot.ble.security;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Symmetric stream cipher (RC4) of the BLE login: crypt both encrypts and decrypts. Keys for a
 * device are derived from its MAC address and product id.
 */
public class BLECipher {

    private static final int KEY_SIZE = 12;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The session key of each device's last login, by MAC address; encrypted channels use it. */
    private static final Map<String, byte[]> SESSION_KEYS = new ConcurrentHashMap<>();

    public static void putSessionKey(String mac, byte[] key) {
        SESSION_KEYS.put(mac, key);
    }

    /** Null before the device's first login. */
    public static byte[] getSessionKey(String mac) {
        return SESSION_KEYS.get(mac);
    }

    public static byte[] generateKey() {
        byte[] key = new byte[KEY_SIZE];
        RANDOM.nextBytes(key);
        return key;
    }

    /** MAC bytes, lowest first, then the product id (little-endian). */
    public static byte[] deriveKey(String mac, int productId) {
        byte[] macBytes = macBytes(mac);
        byte[] key = new byte[8];
        for (int i = 0; i < 6; i++) {
            // Example: AA:BB:CC:DD:EE:FF makes the key start with FF EE DD CC BB AA.
            key[i] = macBytes[5 - i];
        }
        // Only the low 16 bits of productId are kept, low byte first; 0x0102 gives 02 01.
        key[6] = (byte) productId;
        key[7] = (byte) (productId >> 8);
        return key;
    }

    /** Product id (little-endian), then the MAC bytes in address order. */
    public static byte[] deriveToken(String mac, int productId) {
        byte[] macBytes = macBytes(mac);
        byte[] token = new byte[8];
        token[0] = (byte) productId;
        token[1] = (byte) (productId >> 8);
        // Example: product id 0x0102 with AA:BB:CC:DD:EE:FF gives 02 01 AA BB CC DD EE FF.
        System.arraycopy(macBytes, 0, token, 2, 6);
        return token;
    }

    public static byte[] crypt(byte[] key, byte[] data) {
        int[] s = new int[256];
        // Key schedule: the table is shuffled with the key bytes repeated in a cycle. The key must
        // not be empty, because i % 0 throws ArithmeticException.
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each output byte is the input byte XOR the next keystream byte, so the output is as long
        // as the input, and empty data gives an empty result.
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    private static byte[] macBytes(String mac) {
        // Missing parts leave zero bytes, parts after the sixth are ignored, and a part that is
        // not hex makes parseInt throw NumberFormatException.
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6 && i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
