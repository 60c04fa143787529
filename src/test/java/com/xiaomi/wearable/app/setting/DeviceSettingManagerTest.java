/*
 * Exercises DeviceSettingManager and ItemSettingSync against a local server set through
 * "wearable.server" for the whole class. Saves are asynchronous, so each test polls, draining the
 * main looper and sleeping 20 ms per turn. The first checks that an edit saved with false is
 * stored as "1" and not uploaded. The second checks that a large setting is uploaded and that the
 * local copy takes the server's update time. The third scripts the server so another phone's
 * change at 1500 is returned only to pulls from before 1500. The own upload is answered with 2000,
 * and the later pull must still bring the change in.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.wearable.common.db.table.UploadRecord;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import localserver.LocalServer;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingManagerTest {

    /**
     * Shared by all tests; handlers set on it in one test stay set for the rest.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    /** A setting edited offline is kept, as JSON, marked not uploaded, for the next sync. */
    @Test
    public void offlineEditIsKeptPendingForTheNextSync() throws Exception {
        // The save runs asynchronously, so the loop below waits for its record.
        DeviceSettingManager.getInstance().saveSettingAsync(false, "did-1", "night_mode", 1);
        UploadRecord item = null;
        // At most 6000 turns of about 20 ms each, roughly two minutes; if item is still null, the
        // next line fails with a NullPointerException.
        for (int i = 0; i < 6000 && item == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            item = DeviceSettingManager.getInstance().findItem("did-1", "night_mode");
        }

        // The int 1 is kept as the string "1".
        assertEquals("1", item.getValue());
        assertFalse(item.uploaded);
    }

    /** A device setting saved as one large value (the off-wrist lock) is uploaded and takes the server's time. */
    @Test
    public void largeSettingIsUploadedWithTheServersTime() throws Exception {
        // Account "1001" is the user whose record is looked up on the server below.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // The map is stored as one value, {"enable":true}, as asserted below.
        DeviceSettingManager.getInstance().saveDeviceSetting("did-1", "leftwristlock", Collections.singletonMap("enable", true));
        long end = System.currentTimeMillis() + 120_000;
        UploadRecord item = null;
        // The assertion inside the loop fails the test once two minutes pass without an uploaded
        // record.
        while (item == null || !item.uploaded) {
            assertTrue("the setting is uploaded", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            item = DeviceSettingManager.getInstance().findItem("did-1", "leftwristlock");
        }
        // The server keeps the record under the user and a key built from the device id, module
        // and setting key.
        JsonObject kept = server.record("1001", "big_config:did-1/device_setting/leftwristlock").getAsJsonObject();
        assertEquals("{\"enable\":true}", kept.get("value").getAsString());
        // The local record's update time must equal the one the server kept.
        assertEquals(kept.get("update_time").getAsLong(), item.getUpdateTime());
    }

    /** A setting another phone changed before this one uploads its own is still pulled afterwards. */
    @Test
    public void ownUploadDoesNotSkipAnotherPhonesChange() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // Answers every upload with update_time 2000, later than the other phone's change at 1500.
        server.handle("send_setting", (request, s) -> {
            JsonObject result = new JsonObject();
            result.addProperty("ret", true);
            result.addProperty("update_time", 2000);
            return LocalServer.Reply.ok(result);
        });
        server.handle("get_config_by_module", (request, s) -> {
            // the other phone's change, kept at 1500, is answered to a pull from before it
            JsonObject other = new JsonObject();
            other.addProperty("module", SettingKeys.DEVICE_SETTING);
            other.addProperty("key", "night_mode");
            other.addProperty("value", "1");
            other.addProperty("update_time", 1500);
            JsonObject result = new JsonObject();
            result.add("datas", new JsonArray());
            // A pull from 0 gets the change; a pull from 2000 gets nothing.
            if (request.data().getAsJsonObject().get("update_time").getAsLong() < 1500) {
                result.getAsJsonArray("datas").add(other);
            }
            result.addProperty("last_id", -1);
            return LocalServer.Reply.ok(result);
        });
        ItemSettingSync sync = new ItemSettingSync((did, updated) -> { });
        UploadRecord mine = new UploadRecord();
        mine.setDid("did-3");
        mine.setModule(SettingKeys.DEVICE_SETTING);
        mine.setKey("wear_hand");
        // The record id joins device id, module and key, the same three fields set above.
        mine.setId(UploadRecord.join("did-3", SettingKeys.DEVICE_SETTING, "wear_hand"));
        mine.setValue("0");

        sync.upload(mine);
        // Polls until the upload's disposable reports disposed, for at most 6000 turns.
        for (int i = 0; i < 6000 && !sync.uploadDisposable.isDisposed(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One-element array so the callback lambda can set the flag.
        boolean[] finished = {false};
        sync.syncDevice("did-3", success -> finished[0] = true);
        for (int i = 0; i < 6000 && !finished[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        UploadRecord pulled = DeviceSettingManager.getInstance().findItem("did-3", "night_mode");
        // A missing record is compared as null, so the test fails on the assertion rather than
        // with a NullPointerException.
        assertEquals("1", pulled == null ? null : pulled.getValue());
    }
}
