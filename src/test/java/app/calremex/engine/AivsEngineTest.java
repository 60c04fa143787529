/*
 * Drives AivsEngine with raw voice packets as a paired watch would send them, and checks the
 * frames it sends back. Watch records every frame passed to sendVoiceData. pair plants it in
 * DeviceManager's device cache under a device id, so sendData for that id can reach it. runUntil
 * pumps the main looper while the engine works. Each test first saves an access token under its
 * own app id, so the engine starts with one. AivsEngineSignInTest reuses Watch, pair and runUntil.
 */
package app.calremex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.connect.DeviceManager;
import proto.payload.WearProto;

/** The voice assistant on a watch: a query from the watch is answered with AIVS frames sent back to it. */
@RunWith(RobolectricTestRunner.class)
public class AivsEngineTest {

    /**
     * Appended to key_aivs_access_token to form the preference key of the token the weather test
     * stores.
     */
    private static final String APP_ID = "2882303761517";

    /** The watch: records the voice frames the phone sends it. */
    static class Watch extends BleDeviceModel {
        /**
         * Frames in the order sendVoiceData received them, with the items of every RootList
         * flattened into one list.
         */
        final List<WearProto.Root> frames = new ArrayList<>();

        Watch() {
            super(new ProductModel.Product());
        }

        @Override
        public void sendVoiceData(WearProto.Root.RootList roots) {
            for (WearProto.Root root : roots.items) {
                frames.add(root);
            }
        }
    }

    /**
     * Reaches through two private fields by reflection: DeviceManager's deviceStore, then that
     * object's deviceCache map. It puts the model there under did, and must run before sendData
     * for that id. If either field name stops matching, getDeclaredField throws
     * NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static void pair(String did, BleDeviceModel model) throws Exception {
        Field store = DeviceManager.class.getDeclaredField("deviceStore");
        store.setAccessible(true);
        Object registry = store.get(DeviceManager.getInstance());
        Field cache = registry.getClass().getDeclaredField("deviceCache");
        cache.setAccessible(true);
        ((Map<String, Object>) cache.get(registry)).put(did, model);
    }

    /**
     * Polls at most 6000 times with a 20 ms sleep, about two minutes, idling the main looper on
     * each pass. It does not fail on timeout; that is left to the caller's assertions. Once the
     * condition holds it sleeps 100 ms and idles once more, so work posted just after the
     * condition turned true has also run.
     */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first frame with that version, or fails with the count of frames that did
     * arrive, so a missing frame reads as an assertion rather than a null.
     */
    private static WearProto.Root find(List<WearProto.Root> frames, int version) {
        for (WearProto.Root root : frames) {
            if (root.version == version) {
                return root;
            }
        }
        throw new AssertionError("no frame " + version + " in " + frames.size());
    }


    @Test
    public void secondWatchIsToldBusyWhileASessionRuns() throws Exception {
        Watch first = new Watch();
        Watch second = new Watch();
        pair("watch-a", first);
        pair("watch-b", second);
        // commit writes synchronously, so the token is in place before getInstance below.
        WearableApplication.getInstance().getSharedPreferences("wearable_aivs_user_data", 0).edit()
                .putString("key_aivs_access_token2882303761599", "{\"access_token\":\"tok\"}").commit();
        AivsEngine engine = AivsEngine.getInstance("2882303761599", "secret", "https://localhost/");

        engine.sendData("watch-a", new byte[]{0, CommandParser.Frame.TYPE_STATUS, 0, 1, 1});
        engine.sendData("watch-b", new byte[]{0, CommandParser.Frame.TYPE_STATUS, 0, 1, 2});

        // No waiting here: the busy answer must already be in second when sendData returns. The
        // check on first expects watch-a to have received nothing at this point.
        assertEquals(1, second.frames.size());
        assertEquals(82, second.frames.get(0).version);
        // The flags carry the 2 from watch-b's status payload, just as the weather test expects
        // its asr flags to carry the 1 it sent.
        assertEquals(2, second.frames.get(0).flags);
        assertTrue(first.frames.isEmpty());
    }

    @Test
    public void watchQueryIsAnsweredWithTextSpeechAndFinish() throws Exception {
        Watch watch = new Watch();
        pair("watch-1", watch);
        // a token from an earlier sign-in, as saveAccessToken stores it
        WearableApplication.getInstance().getSharedPreferences("wearable_aivs_user_data", 0).edit()
                .putString("key_aivs_access_token" + APP_ID, "{\"access_token\":\"tok\"}").commit();
        Engine.hear("how is the weather");

        AivsEngine engine = AivsEngine.getInstance(APP_ID, "secret", "https://localhost/");
        engine.sendData("watch-1", new byte[]{0, CommandParser.Frame.TYPE_STATUS, 0, 1, 1});
        // The first status frame opens the session; the stop frame is sent only once the engine
        // reports ready.
        runUntil(engine::isReady);
        assertTrue(engine.isReady());
        engine.sendData("watch-1", new byte[]{0, CommandParser.Frame.TYPE_STOP, 0, 0});
        // Waits until the most recent frame has version 4, which this test expects as the last
        // frame of the answer.
        runUntil(() -> !watch.frames.isEmpty() && watch.frames.get(watch.frames.size() - 1).version == 4);

        WearProto.Root asr = find(watch.frames, 2);
        assertEquals("how is the weather", asr.settings.details.items[0].value);
        assertEquals("how is the weather", find(watch.frames, 264).extra.text);
        assertEquals(4, watch.frames.get(watch.frames.size() - 1).version);
        assertEquals(1, asr.flags);
    }
}
