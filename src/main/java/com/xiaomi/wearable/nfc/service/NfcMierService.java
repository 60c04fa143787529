/*
 * Serves a JSON listing of the NFC-capable wearables known to DeviceManager, over a bound AIDL
 * interface, to callers whose signing-certificate SHA1 is in allowedSigns. onBind hands out one
 * binder. Each getDeviceList call first checks the calling uid's signature. It then records the
 * current device's did and adds one entry per NFC device. buildResult wraps both with a result
 * code and message into one JSON string, which is also logged.
 */
package com.xiaomi.wearable.nfc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.xiaomi.wearable.common.util.AppSignatureUtils;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.aidl.INfcMierService;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcMierService extends Service {

    // SHA1 fingerprints of the signing certificates allowed to call this service
    private static final String[] allowedSigns = {
            "1da20e2bdfa678ae888e81e5ca0ec4744ebbbbbd",
            "9536a27920275dccf379f5b572912b365cf1a912",
            "7ab61ac19d68a73a59a7ea951a5bc7717cdf693b"
    };
    /**
     * One binder instance, kept for the life of the service, is returned to every client that
     * binds.
     */
    private DeviceListBinder binder = new DeviceListBinder();

    private class DeviceListBinder extends INfcMierService.Stub {
        @Override
        public String getDeviceList() {
            int resultCode = 0;
            String resultMsg = "";

            JSONObject data = new JSONObject();
            JSONArray devices = new JSONArray();

            // Unsigned callers get code -100, message "no permission", an empty data object and an
            // empty list.
            if (!isCallerSigned()) {
                resultCode = -100;
                resultMsg = "no permission";
            } else {
                resultMsg = "success";
                DeviceModel2[] deviceModel2s = DeviceManager.getInstance().getAllDeviceModels();

                try {
                    DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
                    // data gets a did only when a current device exists and has NFC; otherwise it
                    // stays {}.
                    if (deviceModel2 != null && deviceModel2.hasNfc()) {
                        data.put("did", deviceModel2.getDid());
                    }

                    for (DeviceModel2 model : deviceModel2s) {
                        if (model.hasNfc()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("did", model.getDid());
                            jsonObject.put("model", model.getModelName());
                            // type is 2 for a band and 1 for any other model.
                            jsonObject.put("type", model.isBand() ? 2 : 1);
                            jsonObject.put("name", model.getName());
                            devices.put(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops the loop, but entries already added are still returned
                    // under code 0.
                    e.printStackTrace();
                }
            }

            return buildResult(resultCode, resultMsg, data, devices);
        }
    }

    private String buildResult(int resultCode, String resultMsg, JSONObject data, JSONArray devices) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultMsg", resultMsg);
            // data is stored as its string form, so clients receive e.g. "data":"{\"did\":...}"
            // and must parse it a second time, while list stays a real JSON array.
            jsonObject.put("data", data.toString());
            jsonObject.put("list", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = jsonObject.toString();
        NfcLogger.debug("result = " + result);
        return result;
    }

    private boolean isCallerSigned() {
        // Binder.getCallingUid identifies the remote caller only while this runs on the binder
        // thread that handles the call.
        String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());

        String sign = AppSignatureUtils.getAppSignatureHash(this, packageName, "SHA1");

        NfcLogger.debug("sign = " + sign);
        boolean found = false;
        for (String allowed : allowedSigns) {
            // The comparison ignores case, so an uppercase or lowercase hex hash from
            // AppSignatureUtils matches equally.
            if (allowed.equalsIgnoreCase(sign)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
