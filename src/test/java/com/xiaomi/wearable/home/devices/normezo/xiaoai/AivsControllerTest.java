package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;

import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.NormezoWearDevice;
import standin.band.StandInBandDevice;

/** The voice assistant on a Normezo band: AIVS instructions of a dialog reach the band as its commands once the dialog finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.AivsControllerTest")
public class AivsControllerTest {

    /**
     * APP_KEY is part of the preference key under which the access token is stored, so the tests
     * and the controller must use the same value.
     */
    private static final String APP_KEY = "2882303761520";

    @SuppressWarnings("unchecked")
    private static void pair(String did, Object model) throws Exception {
        Field store = DeviceManager.class.getDeclaredField("deviceStore");
        store.setAccessible(true);
        Object registry = store.get(DeviceManager.getInstance());
        Field cache = registry.getClass().getDeclaredField("deviceCache");
        cache.setAccessible(true);
        ((Map<String, Object>) cache.get(registry)).put(did, model);
    }

    @Test
    public void dialogInstructionsReachTheBandOnFinish() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7B", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-1";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", band.authKey);
        wear.updateDevice(device);
        boolean[] connected = {false};
        // A connection failure is ignored here, so the flag stays false, settle runs out its
        // rounds, and the assertTrue below fails.
        wear.connect(false, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(int code) {
            }
        });
        settle(() -> connected[0]);
        assertTrue(connected[0]);
        pair("band-1", wear);
        // The key is the prefix followed by APP_KEY and the did. commit writes synchronously, so
        // the token is stored before the controller is created.
        WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", 0).edit()
                .putString("key_normezo_aivs_access_token" + APP_KEY + "band-1", "{\"access_token\":\"tok\"}")
                .commit();

        AivsController controller = AivsController.getInstance(APP_KEY, "secret", "https://localhost/", "band-1");
        // Audio is sent first, then the test waits for isReady. Idling the main looper afterwards
        // runs any callbacks the controller posted while becoming ready.
        controller.sendAudio("band-1", new byte[]{1, 2, 3});
        settle(controller::isReady);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isReady());

        // engine is private, so it is read by reflection, and instructions are injected through
        // its InstructionCapability as if they came from the cloud.
        Field engineField = AivsController.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        InstructionCapability cloud = ((Engine) engineField.get(controller)).getCapability(InstructionCapability.class);
        Template.Lists lists = new Template.Lists(null, Arrays.asList(
                new Template.ListsItem(new Template.Title("Milk", ""), "2 litres", null)))
                .setTitle(new Template.Title("Shopping", ""));
        cloud.process(new Instruction<>(lists, "i1", "d1"));
        String at = "2030-01-02T07:30:00+0800";
        cloud.process(new Instruction<>(new Alerts.SetAlert().setId("alarm-1").setType(Alerts.AlertType.ALARM)
                .setDatetime(at).setCircle(Alerts.AlertCircleType.DAILY), "i2", "d1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing must reach the band while the dialog is still open, because both instructions
        // are held until Dialog.Finish.
        assertTrue(band.voiceReplies.isEmpty());

        cloud.process(new Instruction<>(new Dialog.Finish(), "i3", "d1"));
        settle(() -> band.voiceReplies.size() >= 2);
        // settle stops at two or more replies, and this check then requires exactly one reply for
        // each of the two held instructions.
        assertEquals(2, band.voiceReplies.size());
        Map<Integer, byte[]> byDomain = new HashMap<>();
        for (byte[] reply : band.voiceReplies) {
            // the NLP content command (8): its domain, payload size, payload
            assertEquals(8, reply[0]);
            // Byte 1 is the domain, and the payload starts at offset 7, after the header bytes
            // that the comment above describes.
            byDomain.put((int) reply[1], Arrays.copyOfRange(reply, 7, reply.length));
        }
        assertTrue(new String(byDomain.get(3), StandardCharsets.UTF_8).contains("Milk"));
        // the alarm (domain 2): set (4) an alarm (0), its id, no title or text, its time, no end, every day
        byte[] alarm = byDomain.get(2);
        assertNotNull(alarm);
        // The expected payload is 24 bytes. It holds 2 bytes for the operation and the alarm type,
        // 8 bytes for "alarm-1" with its NUL, and one zero byte each for the empty title and text.
        // These are followed by three little-endian ints: the epoch seconds for 07:30 at +08:00,
        // which is 23:30 UTC on January 1, then 0 for no end, then 127 << 5 = 4064, which sets
        // seven day bits starting at bit 5.
        ByteBuffer expected = ByteBuffer.allocate(2 + 8 + 2 + 12).order(ByteOrder.LITTLE_ENDIAN);
        expected.put((byte) 4).put((byte) 0).put("alarm-1\0".getBytes(StandardCharsets.UTF_8)).put((byte) 0).put((byte) 0)
                .putInt((int) OffsetDateTime.of(2030, 1, 2, 7, 30, 0, 0, ZoneOffset.ofHours(8)).toEpochSecond()).putInt(0).putInt(0b1111111 << 5);
        assertArrayEquals(expected.array(), alarm);
    }

    /** A follow-up turn (ExpectSpeech) restarts capture: the earlier turn's audio thread, ending late, does not end the new turn's audio. */
    @Test
    public void followUpTurnIsNotEndedByTheEarlierTurnsAudio() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7C", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-2";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", band.authKey);
        wear.updateDevice(device);
        boolean[] connected = {false};
        wear.connect(false, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(int code) {
            }
        });
        settle(() -> connected[0]);
        assertTrue(connected[0]);
        pair("band-2", wear);
        WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", 0).edit()
                .putString("key_normezo_aivs_access_token" + APP_KEY + "band-2", "{\"access_token\":\"tok\"}")
                .commit();
        AivsController controller = AivsController.getInstance(APP_KEY, "secret", "https://localhost/", "band-2");
        controller.sendAudio("band-2", new byte[]{1, 2, 3});
        settle(controller::isReady);
        shadowOf(Looper.getMainLooper()).idle();

        Engine engine = (Engine) field(controller, "engine");
        // voiceSession's session field holds the capture thread of the first turn, which is kept
        // so the test can wait for it to end.
        Thread firstTurn = (Thread) field(field(controller, "voiceSession"), "session");
        InstructionCapability cloud = engine.getCapability(InstructionCapability.class);
        // the engine is held while the follow-up turn starts, so the first turn's thread ends after it
        synchronized (engine) {
            cloud.process(new Instruction<>(new SpeechRecognizer.ExpectSpeech(), "i1", "d1"));
        }
        // The first turn's thread is joined for up to 10 seconds, so its late end has already
        // happened before the new turn receives any speech.
        firstTurn.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Supplies the text heard in the follow-up turn, and StopCapture then closes that turn.
        // The reply can only contain this text if the first thread's ending did not already end
        // the new turn's audio.
        Engine.hear("and tomorrow");
        cloud.process(new Instruction<>(new SpeechRecognizer.StopCapture(), "i2", "d1"));
        settle(() -> !band.voiceReplies.isEmpty());
        assertTrue(new String(band.voiceReplies.get(0), StandardCharsets.UTF_8).contains("and tomorrow"));
    }

    /**
     * getDeclaredField searches only the runtime class of owner and not its superclasses, so the
     * named field must be declared on that exact class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Runs up to 12000 rounds, and each round advances the looper clock by 10 ms and sleeps 10 ms
     * of real time, which gives up to about 120 seconds of each. On timeout it returns without
     * error, so each caller asserts the condition itself afterwards.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
