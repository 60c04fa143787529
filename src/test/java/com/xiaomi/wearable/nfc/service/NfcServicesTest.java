/*
 * Binds the two NFC services directly in Robolectric, where the caller is not signed with a listed
 * certificate, and checks that each call refuses with a JSON answer. NfcMierService's device list
 * answers -100 with an empty data object and an empty list. NfcOpenService's card query answers 1
 * with a localized message and an empty data object.
 */
package com.xiaomi.wearable.nfc.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.wearable.nfc.aidl.INfcMierService;
import com.xiaomi.wearable.nfc.aidl.INfcOpenService;
import com.xiaomi.wearable2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The NFC services other apps bind: every call answers JSON, and only listed signers get data. */
@RunWith(RobolectricTestRunner.class)
public class NfcServicesTest {

    @Test
    public void deviceListForACallerNotSignedWithAListedCertificateIsRefused() throws Exception {
        // onBind is called on the created service with an empty intent, and the stub turns the
        // returned binder into the interface in-process.
        IBinder binder = Robolectric.buildService(NfcMierService.class).create().get().onBind(new Intent());

        JSONObject result = new JSONObject(INfcMierService.Stub.asInterface(binder).getDeviceList());

        assertEquals(-100, result.getInt("resultCode"));
        assertEquals("no permission", result.getString("resultMsg"));
        assertEquals("{}", result.getString("data"));
        assertEquals(0, result.getJSONArray("list").length());
    }

    @Test
    public void transitCardQueryForACallerNotSignedWithAListedCertificateIsRefused() throws Exception {
        IBinder binder = Robolectric.buildService(NfcOpenService.class).create().get().onBind(new Intent());
        Map<String, String> params = new HashMap<>();
        params.put("aid", "A00000063201010510009156000014A1");

        JSONObject result = new JSONObject(INfcOpenService.Stub.asInterface(binder).queryCardInfo(params));

        // The two services use different refusal codes: 1 here and -100 for the device list.
        assertEquals(1, result.getInt("resultCode"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nfc_open_service_error_not_sign),
                result.getString("resultMsg"));
        assertEquals(0, result.getJSONObject("data").length());
    }
}
