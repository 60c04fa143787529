package com.xiaomi.miot.core.bluetooth.ble.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.xiaomi.miot.ble.channel.DataChannel;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BridgeHost;
import app.log2.BleConstants;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

/** The secure handshake with a watch, then a request and its reply through the encrypted session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureSessionManagerTest {
    private static final int PRODUCT = 700;

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /** Records the handshake's end: "ready" or "error n". */
    private static ConnectResultListener result(List<String> events) {
        return new ConnectResultListener() {
            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onError(int code) {
                events.add("error " + code);
            }

            @Override
            public void onConnectPrepare() {
            }

            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onConnectFailure(int code) {
                events.add("connect failure " + code);
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onConnectRetry(int code) {
                events.add("retry " + code);
            }
        };
    }

    @Test
    public void requestThroughTheEncryptedSessionIsAnswered() throws Exception {
        BridgeHost.start();
        StandInWatch watch = new StandInWatch("C8:0F:10:00:00:21", "Watch S1",
                UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00000051-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00000052-0000-1000-8000-00805f9b34fb")).secureLogin(PRODUCT);
        watch.powerOn();

        List<String> events = new ArrayList<>();
        BleBridge.getInstance().createRequest(PRODUCT, watch.address, "secret", result(events));
        settle();
        assertEquals(Arrays.asList("ready"), events);
        assertTrue(watch.isLoggedIn());

        SecureSessionManager sessions = SecureSessionManager.getInstance();
        List<byte[]> replies = new ArrayList<>();
        DataChannel channel = sessions.getOrCreateChannel(watch.address, (data, code) -> replies.add(data));
        assertTrue(sessions.isReady(watch.address));
        sessions.subscribe(watch.address);
        Payload request = new Payload();
        request.kind = Payload.KIND_2;
        request.count = 3;
        byte[] plain = MessageNano.toByteArray(request);
        int[] sent = {-1};
        channel.send(plain, 0, code -> sent[0] = code);
        settle();

        assertEquals(0, sent[0]);
        assertEquals(1, watch.requests.size());
        // what went over the air was not the plain request
        byte[] onAir = watch.writes.get(BleConstants.SERVICE_UUID_21).get(0);
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(onAir, 4, onAir.length)));
        assertEquals(1, replies.size());
        Payload reply = Payload.parseFrom(replies.get(0));
        assertEquals(Payload.KIND_2, reply.kind);
        assertEquals(3, reply.count);
    }

    /** A watch whose login key is not the product's: the phone's check of its answer fails. */
    @Test
    public void watchThatCannotProveTheKeyIsRetried() throws Exception {
        BridgeHost.start();
        StandInWatch watch = new StandInWatch("C8:0F:10:00:00:22", "Watch S1",
                UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00000051-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00000052-0000-1000-8000-00805f9b34fb")).secureLogin(PRODUCT + 1);
        watch.powerOn();

        List<String> events = new ArrayList<>();
        BleBridge.getInstance().createRequest(PRODUCT, watch.address, "secret", result(events));
        settle();

        assertEquals(Arrays.asList("retry -3"), events);
        assertFalse(watch.isLoggedIn());
    }
}
