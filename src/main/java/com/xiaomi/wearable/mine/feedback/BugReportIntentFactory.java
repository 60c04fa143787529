/*
 * Builds the Intent that opens a system bug-report screen for this app. It carries the package
 * name, a localized title, a log-upload flag and a JSON "customInfo" string. createBugReportIntent
 * is the only public entry and calls buildCustomInfo. buildCustomInfo fills one JsonObject, first
 * with details of the currently connected device and then with an "extra" hash of the user's
 * account fields. Missing data is tolerated: with no device or no device info the device keys are
 * left out, and a null user gives an empty "extra".
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import device.config.model.DeviceInfo;

public class BugReportIntentFactory {

    /**
     * Device keys (battery, did, mac, name, firmwareVersion) are added only when a device and its
     * info exist, and "extra" is always added last. For example, with no device connected and a
     * null user the result is {"extra":""}.
     */
    private static String buildCustomInfo(XiaomiUserCoreInfo user) {
        JsonObject jsonObject = new JsonObject();
        addDeviceInfo(jsonObject);
        addUserExtra(jsonObject, user);
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    private static void addDeviceInfo(JsonObject jsonObject) {
        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel2 == null) {
            return;
        }

        DeviceInfo deviceInfo = deviceModel2.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }

        jsonObject.addProperty("battery", deviceInfo.battery);
        jsonObject.addProperty("did", deviceInfo.getDid());
        jsonObject.addProperty("mac", deviceInfo.getMac());
        jsonObject.addProperty("name", deviceInfo.getName());
        jsonObject.addProperty("firmwareVersion", deviceInfo.firmwareVersion);
    }

    private static void addUserExtra(JsonObject jsonObject, XiaomiUserCoreInfo user) {
        String userDigest = buildUserDigest(user);
        jsonObject.addProperty("extra", userDigest);
    }

    /**
     * Puts five account fields into a JSON string and returns the MD5 of its bytes as hex, so the
     * report carries one fixed-length value instead of the raw fields. The same field values
     * always give the same digest. It returns "" when user is null. String.getBytes() uses the
     * platform default charset, which is UTF-8 on Android.
     */
    private static String buildUserDigest(XiaomiUserCoreInfo user) {
        if (user == null) {
            return "";
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uId", user.userId);
        jsonObject.addProperty("uName", user.userName);
        jsonObject.addProperty("uEmail", user.emailAddress);
        jsonObject.addProperty("uPhone", user.safePhone);
        jsonObject.addProperty("uLocal", user.locale);

        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(json.getBytes());

            return ByteUtils.bytesToHex(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the action is set, with no target component, so the system resolves which activity
     * handles it. The title is read from the application's resources, so WearableApplication must
     * already be initialized. userCoreInfo may be null.
     */
    public static Intent createBugReportIntent(XiaomiUserCoreInfo userCoreInfo) {
        Intent intent = new Intent("miui.intent.action.BUGREPORT");
        intent.putExtra("packageName", "com.xiaomi.wearable");
        String titleAppName = WearableApplication.getInstance().getString(R.string.mine_feedback);
        intent.putExtra("appTitle", titleAppName);
        intent.putExtra("isUploadLog", true);
        String customInfo = buildCustomInfo(userCoreInfo);
        intent.putExtra("customInfo", customInfo);

        return intent;
    }

}
