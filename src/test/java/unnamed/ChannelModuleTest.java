/*
 * Robolectric tests exercise the packet channel between BleChannelImpl and a StandInBand. The
 * app's messages go out as numbered packets on DOWNLINK, and the band's receipts for them come
 * back there too. The band's own messages arrive on UPLINK, and the app writes its receipts for
 * them there. Each test connects a BleDevice2 and wraps it in BleChannelImpl and ChannelApiImpl.
 * It then either sends through a module built by ChannelModuleFactory or a raw ChannelRequest, or
 * injects band packets with notify and checks the receipts and the handler deliveries. The channel
 * field is shared with the @After method, so every test's reader is closed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.normezo.bluetooth.profile.channel.module.WorldClockModule;
import com.normezo.bluetooth.profile.channel.module.voice.AiVoiceModule;
import com.normezo.bluetooth.profile.channel.module.voice.VoiceSession;
import com.xiaomi.hm.health.bt.sdk.IVoiceCallback;
import com.xiaomi.hm.health.bt.profile.worldclock.WorldTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import standin.band.StandInBand;

/** A channel module's message goes to the band over the private channel and its reply comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChannelModuleTest {
    /**
     * Both characteristics sit in the main service. The answer scripts below reply on DOWNLINK,
     * and the band's messages come through UPLINK.
     */
    static final UUID DOWNLINK = ByteUtils2.toUuid(22);
    static final UUID UPLINK = ByteUtils2.toUuid(23);
    // its reader holds a thread of the default dispatcher (as many as the cores, at least two) until it closes
    private BleChannelImpl channel;

    @After
    public void closeChannel() {
        // Closing releases the dispatcher thread before the next test. A test that failed before
        // creating a channel leaves the field null.
        if (channel != null) {
            channel.closeChannel();
        }
    }

    @Test
    public void setsTheWorldClockOnTheBand() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:31", "Band 7");
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, DOWNLINK, UPLINK);
        Handler main = new Handler(Looper.getMainLooper());
        band.answer(DOWNLINK, DOWNLINK, written -> {
            // An empty write is the version query, sent before any message packet. That is why
            // packets.get(1) below is the first data packet.
            if (written.length == 0) {
                return new byte[]{2, 1}; // version reply: protocol 1
            }
            // Byte 1 holds the packet's flags: bit 4 asks for a receipt and bit 2 marks the whole
            // message as sent.
            if ((written[1] & 4) == 0) {
                return null; // no receipt asked for
            }
            if ((written[1] & 2) != 0) {
                // the whole message is in: the world-clock module (8) answers "set" (4) with OK (1)
                main.postDelayed(() -> band.notify(UPLINK,
                        new byte[]{3, 7, 9, 0, 2, 0, 0, 0, 8, 0, 4, 1}), 20);
            }
            // The receipt echoes the written session (byte 2) and packet index (byte 3), with 1
            // meaning received.
            return new byte[]{4, written[2], 1, written[3]};
        });
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(() -> peripheral.isConnected());
        // isConnected is polled first. awaitReady(1000) then has to report true before any channel
        // traffic starts.
        assertTrue(peripheral.awaitReady(1000));

        // as DeviceBase.initChannel and getModule do
        ChannelApi api = new ChannelApiImpl(channel = new BleChannelImpl(peripheral), new ChannelCallbackHolder());
        WorldClockModule module = new ChannelModuleFactory(api).create(WorldClockModule.class);
        WorldTime paris = new WorldTime();
        paris.city = "Paris";
        paris.cityCode = "PAR";
        // One hour ahead, in milliseconds.
        paris.timeZone = 3600000;
        AtomicReference<Boolean> result = new AtomicReference<>();
        // onFlag receives the verdict from the band's reply. result stays null until then, which
        // is what settle waits on.
        module.setWorldClockWithCallback(Collections.singletonList(paris), new StepCallback<Object>() {
            @Override
            public void onFlag(boolean value) {
                result.set(value);
            }
        });
        settle(() -> result.get() != null);

        assertEquals(Boolean.TRUE, result.get());
        // one message of module 8: 3 (set), one city, the city's bytes
        List<byte[]> packets = band.writes.get(DOWNLINK);
        // In the first data packet, bytes 8 and 10 carry the module id and the header type, and
        // byte 11 is the city count, 1 here.
        byte[] first = packets.get(1);
        assertEquals(3, first[0]);
        assertEquals(8, first[8]);
        assertEquals(WorldClockModule.HEADER_TYPE, first[10]);
        assertEquals(1, first[11]);
    }

    @Test
    public void aReceiptForAnotherSessionFailsTheSend() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:34", "Band 7");
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, DOWNLINK, UPLINK);
        // the band receipts each packet, but for the session after the one sent
        band.answer(DOWNLINK, DOWNLINK, written -> written.length == 0 ? new byte[]{2, 1}
                : new byte[]{4, (byte) (written[2] + 1), 1, written[3]});
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(() -> peripheral.isConnected());
        assertTrue(peripheral.awaitReady(1000));
        ChannelApi api = new ChannelApiImpl(channel = new BleChannelImpl(peripheral), new ChannelCallbackHolder());

        // as BaseModule.sendDataWithResult does: one message of module 8
        ChannelRequest request = new ChannelRequest(WorldClockModule.MODULE_ID, new byte[]{WorldClockModule.HEADER_TYPE, 0}, 16);
        java.util.concurrent.ExecutorService sender = java.util.concurrent.Executors.newSingleThreadExecutor();
        // transport is a suspend function, so runBlocking drives it on its own thread while the
        // test thread keeps idling the looper for the band's receipts.
        java.util.concurrent.Future<Boolean> sent = sender.submit(() -> kotlinx.coroutines.BuildersKt.runBlocking(
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) -> api.transport(request, continuation)));
        settle(sent::isDone);
        sender.shutdown();

        // A receipt for another session makes transport return false, neither hanging nor
        // succeeding.
        assertEquals(Boolean.FALSE, sent.get());
    }

    @Test
    public void answersALostPacketWithItsStatusAndDropsTheMessage() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:32", "Band 7");
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, DOWNLINK, UPLINK);
        // Only the version query is answered. The receipts the app writes to UPLINK are recorded
        // by the band.
        band.answer(DOWNLINK, DOWNLINK, written -> written.length == 0 ? new byte[]{2, 1} : null);
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(() -> peripheral.isConnected());
        ChannelApi api = new ChannelApiImpl(channel = new BleChannelImpl(peripheral), new ChannelCallbackHolder());
        AtomicReference<ChannelResponse> received = new AtomicReference<>();
        // The handler receives module 8's messages. Returning Unit satisfies the Kotlin function
        // type.
        api.register(WorldClockModule.MODULE_ID, false, response -> {
            received.set(response);
            return kotlin.Unit.INSTANCE;
        });

        // a 4-byte message of module 8 in session 9: packet 0, then packet 2 (packet 1 lost)
        band.notify(UPLINK, new byte[]{3, 5, 9, 0, 4, 0, 0, 0, 8, 0, 4, 1});
        band.notify(UPLINK, new byte[]{3, 6, 9, 2, 0, 0});
        // The test waits for one receipt per packet received.
        settle(() -> band.writes.get(UPLINK) != null && band.writes.get(UPLINK).size() == 2);

        // receipts: packet 0 received (1), packet 2 lost (3)
        assertArrayEquals(new byte[]{4, 9, 1, 0}, band.writes.get(UPLINK).get(0));
        assertArrayEquals(new byte[]{4, 9, 3, 2}, band.writes.get(UPLINK).get(1));
        // The dropped message reaches the handler as a response with error code 4 instead of a
        // payload.
        assertEquals(4, received.get().getErrorCode());
    }

    @Test
    public void handsTheBandsVoiceSessionToTheAssistant() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:33", "Band 7");
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, DOWNLINK, UPLINK);
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(() -> peripheral.isConnected());
        ChannelApi api = new ChannelApiImpl(channel = new BleChannelImpl(peripheral), new ChannelCallbackHolder());
        AiVoiceModule voice = new ChannelModuleFactory(api).create(AiVoiceModule.class);
        AtomicReference<VoiceSession> started = new AtomicReference<>();
        // Only onStartSession records anything, since the band sends no audio here.
        voice.setCallback(new IVoiceCallback() {
            @Override
            public void onAudioData(byte[] bytes) {
            }

            @Override
            public void onStartSession(VoiceSession session) {
                started.set(session);
            }

            @Override
            public void onStopSession() {
            }
        });

        // one packet of module 0x10: start session (1), tag 7, no features, language model 2
        band.notify(UPLINK, new byte[]{3, 3, 5, 0, 4, 0, 0, 0, 0x10, 0, 1, 7, 0, 2});
        settle(() -> started.get() != null);

        // tag and llm are taken from bytes 11 and 13 of the packet, the 7 and 2 sent above.
        assertEquals(7, started.get().tag);
        assertEquals(2, started.get().llm);
    }

    interface Condition {
        boolean met();
    }

    private static void settle(Condition condition) throws InterruptedException {
        // This is the same polling loop as in the other tests: up to 12000 rounds of 10 ms of
        // looper time plus 10 ms of real sleep, returning quietly at the limit.
        for (int i = 0; i < 12000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
