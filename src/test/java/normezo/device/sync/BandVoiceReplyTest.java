/*
 * Connects a wear device, registers it in DeviceManager's cache by its id, stores an access token
 * for the assistant, then drives AivsController with one audio frame and a StopCapture instruction
 * and checks the two replies the band received on its voice channel. The token and the
 * registration are put in place before the first sendAudio, and the instruction is processed only
 * after the controller reports ready. The instruction is handed in through the controller's
 * private engine, reached by reflection, as the cloud would deliver it.
 */
package normezo.device.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bluetooth.connect.DeviceManager;
import app.device.connect.ConnectCallback;

import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.AivsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/** The voice assistant answers on the band: what the AIVS cloud recognised and replies reaches the band over its voice channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandVoiceReplyTest")
public class BandVoiceReplyTest {

    /**
     * The same key builds the token's preference name below and is passed to
     * AivsController.getInstance.
     */
    private static final String APP_KEY = "2882303761520";

    @Test
    public void theAssistantsRepliesReachTheBand() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7A", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7a";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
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
        // pair puts wear into DeviceManager's cache under the did that the controller is created
        // with below.
        pair(device.did, wear);
        // commit writes synchronously, so the token is stored before the controller is created;
        // its key joins a fixed prefix, APP_KEY and the device id.
        WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", 0).edit()
                .putString("key_normezo_aivs_access_token" + APP_KEY + device.did, "{\"access_token\":\"tok\"}")
                .commit();

        // the band's first audio frame opens the assistant's session, as the band's voice callback hands it on
        AivsController controller = AivsController.getInstance(APP_KEY, "secret", "https://localhost/", device.did);
        controller.sendAudio(device.did, new byte[]{2, 1, 2});
        settle(controller::isReady);
        // One more idle runs anything posted to the main looper while the controller was becoming
        // ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isReady());

        // the cloud hears the question and ends the capture: it answers with the text and a toast
        Engine.hear("Weather today");
        // engine is private in AivsController; reflection reaches it so the test can give an
        // instruction straight to its InstructionCapability.
        Field engineField = AivsController.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        InstructionCapability cloud = ((Engine) engineField.get(controller)).getCapability(InstructionCapability.class);
        cloud.process(new Instruction<>(new SpeechRecognizer.StopCapture(), "i1", "d1"));
        // Waits for at least two replies; the size assert below then rejects any extra.
        settle(() -> band.voiceReplies.size() >= 2);

        assertEquals(2, band.voiceReplies.size());
        // Replies are keyed by their first byte, the command; a missing command leaves get
        // returning null and the array assert fails.
        Map<Integer, byte[]> byCommand = new HashMap<>();
        for (byte[] reply : band.voiceReplies) {
            byCommand.put((int) reply[0], reply);
        }
        // the recognised text (7), final, and the caption (9), each 0-terminated
        assertArrayEquals(bytes(7, 1, "Weather today"), byCommand.get(7));
        assertArrayEquals(bytes(9, "Weather today"), byCommand.get(9));
    }

    /**
     * Builds an expected reply: an Integer becomes one byte (write keeps its low 8 bits) and a
     * String its UTF-8 bytes followed by 0. For example bytes(9, "Weather today") is 9, the 13
     * text bytes and 0, 15 bytes in all; bytes(7, 1, "Weather today") is 16.
     */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                byte[] text = ((String) part).getBytes(StandardCharsets.UTF_8);
                out.write(text, 0, text.length);
                out.write(0);
            } else {
                out.write((Integer) part);
            }
        }
        return out.toByteArray();
    }

    /**
     * Reaches DeviceManager's private deviceStore and that object's private deviceCache map by
     * reflection and puts model under did; the unchecked cast takes the map as keyed by String.
     */
    @SuppressWarnings("unchecked")
    private static void pair(String did, Object model) throws Exception {
        Field store = DeviceManager.class.getDeclaredField("deviceStore");
        store.setAccessible(true);
        Object registry = store.get(DeviceManager.getInstance());
        Field cache = registry.getClass().getDeclaredField("deviceCache");
        cache.setAccessible(true);
        ((Map<String, Object>) cache.get(registry)).put(did, model);
    }

    /**
     * Same polling loop: up to 12000 rounds of 10 ms looper time plus a 10 ms sleep, stopping once
     * the condition holds.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
