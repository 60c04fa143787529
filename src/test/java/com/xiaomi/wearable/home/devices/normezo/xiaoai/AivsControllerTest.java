package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normezo.bluetooth.profile.channel.module.voice.content.ListContent;
import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.BrightnessController;
import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.NormezoWearDevice;

/** The voice assistant on a Normezo band: AIVS instructions of a dialog reach the band as its commands. */
@RunWith(RobolectricTestRunner.class)
public class AivsControllerTest {

    private static final String APP_KEY = "2882303761520";

    /** The band's SDK device: records the voice commands it is given. */
    static class Band extends NormezoDevice {
        final List<String> commands = new ArrayList<>();

        Band() {
            super(WearableApplication.getInstance(), "AA:BB:CC:DD:EE:FF");
        }

        @Override
        public boolean sendVoiceRenderListCommand(String title, List<ListContent.Item> items) {
            commands.add("list " + title + ": " + items.get(0).getName() + "/" + items.get(0).getValue());
            return true;
        }

        @Override
        public boolean sendVoiceDeltaBrightnessCommand(int delta) {
            commands.add("brightness " + delta);
            return true;
        }
    }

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
        Band band = new Band();
        pair("band-1", new NormezoWearDevice(new ProductModel.Product()) {
            @Override
            public NormezoDevice getNormezoDevice() {
                return band;
            }
        });
        WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", 0).edit()
                .putString("key_normezo_aivs_access_token" + APP_KEY + "band-1", "{\"access_token\":\"tok\"}")
                .commit();

        AivsController controller = AivsController.getInstance(APP_KEY, "secret", "https://localhost/", "band-1");
        controller.sendAudio("band-1", new byte[]{1, 2, 3});
        for (int i = 0; i < 200 && !controller.isReady(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isReady());

        Field engineField = AivsController.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        InstructionCapability cloud = ((Engine) engineField.get(controller)).getCapability(InstructionCapability.class);
        Template.Lists lists = new Template.Lists(null, Arrays.asList(
                new Template.ListsItem(new Template.Title("Milk", ""), "2 litres", null)))
                .setTitle(new Template.Title("Shopping", ""));
        cloud.process(new Instruction<>(lists, "i1", "d1"));
        cloud.process(new Instruction<>(new BrightnessController.AdjustBrightness().setBrightnessDelta(20), "i2", "d1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(band.commands.isEmpty());

        cloud.process(new Instruction<>(new Dialog.Finish(), "i3", "d1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("list Shopping: Milk/2 litres", "brightness 20"), band.commands);
    }
}
