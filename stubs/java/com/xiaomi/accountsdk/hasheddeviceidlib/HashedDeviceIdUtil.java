// Stand-in for the account SDK's device-id helper
// (com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil): a SHA-1 hash of the device's
// ANDROID_ID, or of a random id kept in the app's preferences when the policy allows a pseudo id.
package com.xiaomi.accountsdk.hasheddeviceidlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class HashedDeviceIdUtil {
    public enum DeviceIdPolicy {
        RUNTIME_DEVICE_ID_ONLY, CACHED_THEN_RUNTIME_THEN_PSEUDO
    }

    public static class GlobalConfig {
        private static final GlobalConfig INSTANCE = new GlobalConfig();
        private DeviceIdPolicy policy = DeviceIdPolicy.RUNTIME_DEVICE_ID_ONLY;

        public static GlobalConfig getInstance() {
            return INSTANCE;
        }

        public void setDefaultPolicy(DeviceIdPolicy policy) {
            this.policy = policy;
        }
    }

    private final Context context;

    public HashedDeviceIdUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getHashedDeviceIdNoThrow() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            if (GlobalConfig.getInstance().policy != DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences("hashed_device_id", Context.MODE_PRIVATE);
            id = prefs.getString("pseudo_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("pseudo_id", id).apply();
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(id.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
