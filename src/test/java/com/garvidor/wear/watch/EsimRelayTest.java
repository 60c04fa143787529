/*
 * Tests the phone side of the eSIM relay with the BLE link replaced by a stub that records every
 * outgoing message. The first test starts a query, waits for three messages to the watch and
 * checks the first one's framing. The framing is a decimal character count followed by the JSON,
 * with "cls" 1. It then feeds two framed watch replies, the EID and the profile list, through
 * EsimMessageDispatcher. It checks they land in CodeActivator's static fields and in
 * CtESimService.simInfoList. The other tests check readiness around startActivation and that a
 * package not on the white list gets a null binder.
 */
package com.garvidor.wear.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IBinder;
import android.os.RemoteException;

import com.garvidor.wear.watch.ct.CtESimService;
import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.utls.BleConnectionManager;
import com.garvidor.wear.watch.utls.EsimMessageDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import multisim.aidl.RemoteServiceStub;

/**
 * Runs with a plain Application in place of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EsimRelayTest {
    /** The watch end of the link: records what the phone sends. */
    private final List<String> sentToWatch = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Installed before every test: the link always reports available, records each message
        // with result 0 and accepts any listener.
        BleConnectionManager.setInstance(new BleConnectionManager() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public int dispatch(String message) {
                sentToWatch.add(message);
                return 0;
            }

            @Override
            public boolean registerListener(WeakReference<PrivacyCallback> privacyRef) {
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the manager and drops the stub so the next test's setUp starts from a fresh
        // instance.
        BleConnectionManager.reset();
        BleConnectionManager.setInstance(null);
    }

    private static String frame(String json) {
        // Prefixes the JSON with its char count, e.g. "{}" becomes "2{}"; the count is in UTF-16
        // chars, so the four-character operator name below adds 4.
        return json.length() + json;
    }

    @Test
    public void watchProfileListReachesTheEsimPageAndTheCarrierService() throws Exception {
        CodeActivator.queryEsimInfo();
        // Polls every 20 ms for at most 120 seconds; assertEquals then fails if fewer than three
        // messages came.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(120);
        while (sentToWatch.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(3, sentToWatch.size());
        String first = sentToWatch.get(0);
        // The JSON starts at the first '{'; everything before it is the length prefix.
        JSONObject request = new JSONObject(first.substring(first.indexOf('{')));
        assertEquals(1, request.getInt("cls"));
        // The prefix must equal the length of the JSON after it.
        assertEquals(Integer.parseInt(first.substring(0, first.indexOf('{'))), first.length() - first.indexOf('{'));

        // The reply with "ins" 1 carries the EID that is asserted in CodeActivator.eid below.
        EsimMessageDispatcher.dispatchMessage(frame("{\"cls\":2,\"ins\":1,\"data\":{\"eid\":\"8903302300\"}}"));
        // The reply with "ins" 16 carries two profiles, the first enabled, the second not.
        EsimMessageDispatcher.dispatchMessage(frame("{\"cls\":2,\"ins\":16,\"data\":{\"list\":["
                + "{\"iccid\":\"89860001\",\"enable\":true,\"name\":\"中国电信\"},"
                + "{\"iccid\":\"89860002\",\"enable\":false,\"name\":\"CMCC\"}]}}"));

        assertEquals("8903302300", CodeActivator.eid);
        assertEquals(2, CodeActivator.esimEntries.size());
        // Entries keep the order of the list, so index 0 is the enabled profile.
        CodeActivator.EsimEntry first2 = CodeActivator.esimEntries.get(0);
        assertEquals("89860001", first2.iccid);
        assertEquals("中国电信", first2.operatorName);
        assertTrue(first2.active);
        assertFalse(CodeActivator.esimEntries.get(1).active);
        // The same two profiles, in the same order, also reach the carrier service's list.
        assertEquals(2, CtESimService.simInfoList.size());
        assertEquals("89860002", CtESimService.simInfoList.get(1).getIccid());
    }

    @Test
    public void managerIsReadyUntilAnActivationStarts() {
        // Ready while the stub is installed and no activation has started.
        assertTrue(BleConnectionManager.isReady());
        CodeActivator.startActivation("LPA:1$smdp.example$CODE", CodeActivator.ENTRY_SCAN, 1);
        assertFalse(BleConnectionManager.isReady());
    }

    @Test
    public void carrierAppNotOnTheWhiteListGetsNoBinder() throws RemoteException {
        // Robolectric creates the service so that onBind runs on a service in the created state.
        CtESimService service = Robolectric.buildService(CtESimService.class).create().get();
        IBinder binder = service.onBind(null);
        RemoteServiceStub stub = RemoteServiceStub.Stub.asInterface(binder);
        // An unlisted package name gets null instead of a binder.
        assertNull(stub.getServiceBinder("com.example.carrier", "1.0"));
    }
}
