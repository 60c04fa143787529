package com.xiaomi.wearable.app.setting;

import com.xiaomi.wearable.common.db.table.UploadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingManagerTest {

    /** A setting edited offline is kept, as JSON, marked not uploaded, for the next sync. */
    @Test
    public void offlineEditIsKeptPendingForTheNextSync() throws Exception {
        DeviceSettingManager.getInstance().saveSettingAsync(false, "did-1", "night_mode", 1);
        UploadRecord item = null;
        for (int i = 0; i < 50 && item == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            item = DeviceSettingManager.getInstance().findItem("did-1", "night_mode");
        }

        assertEquals("1", item.getValue());
        assertFalse(item.uploaded);
    }
}
