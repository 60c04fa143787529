/*
 * Opens the firmware update page through DeviceScreens with its arguments in a Bundle. Either the
 * latest version goes under key_param1, to be shown with its change log, or a firmware file path
 * goes under key_param3, to be pushed. With no linked watch, the upgrade click only toasts. With a
 * StandInWatch serving OTA characteristics, the click sends the file, and the test polls until the
 * watch holds it, then compares bytes. A device bound with the restricted flag makes the page's
 * host finish.
 */
package com.xiaomi.wearable.home.devices.ble.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleUpdateFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;

import standin.watch.StandInWatch;

/**
 * Firmware update: the new version and its change log are shown; upgrading needs the watch
 * connected; a package pushed over the older OTA protocol (ota_type 1) is installed on the watch.
 */
@RunWith(DeviceScreens.Runner.class)
public class BleUpdateFragmentTest {

    @Test
    public void newVersionIsShownAndUpgradeNeedsTheWatch() throws Exception {
        DeviceScreens.bind(2);
        DeviceModel.LatestVersion latest = new DeviceModel.LatestVersion();
        latest.version = "1.2.3";
        latest.changeLog = "Fixes";
        Bundle args = new Bundle();
        // The LatestVersion goes in as a Serializable under key_param1, the key the version and
        // change-log views are filled from.
        args.putSerializable("key_param1", latest);
        BleUpdateFragment page = DeviceScreens.open(BleUpdateFragment.class, args);
        assertEquals("1.2.3", ((TextView) page.getView().findViewById(R.id.version_info)).getText().toString());
        assertEquals("Fixes", ((TextView) page.getView().findViewById(R.id.change_log)).getText().toString());
        page.getView().findViewById(R.id.upgrade_btn).performClick();
        // The not-connected toast is posted, so the main looper is drained before the latest toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.device_not_connect), ShadowToast.getTextOfLatestToast());
    }

    /** A restricted device is not updated here: opening the screen goes back. */
    @Test
    public void aRestrictedDeviceSendsTheScreenBack() throws Exception {
        DeviceScreens.bind(2, "restricted");
        DeviceModel.LatestVersion latest = new DeviceModel.LatestVersion();
        latest.version = "1.2.3";
        Bundle args = new Bundle();
        args.putSerializable("key_param1", latest);
        assertTrue(DeviceScreens.host(BleUpdateFragment.class, args).isFinishing());
    }

    @Test
    public void aPackageOfTheOlderOtaProtocolIsInstalledOnTheWatch() throws Exception {
        // tx and rx are used twice: to build the watch's OTA service, and as the ota_tx and ota_rx
        // fields of the link JSON. This way the app looks for the same characteristics the watch
        // serves.
        UUID tx = UUID.fromString("00000055-0000-1000-8000-00805f9b34fb");
        UUID rx = UUID.fromString("00000056-0000-1000-8000-00805f9b34fb");
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:15", tx, rx).serveOta(tx, rx);
        // The JSON fragment opens with ota_type 1, and the two UUIDs are joined to the
        // privateUuids string as extra fields.
        DeviceScreens.linkWatch(watch, "\"ota_type\":1," + DeviceScreens.privateUuids(
                ",\"ota_tx\":\"" + tx + "\",\"ota_rx\":\"" + rx + "\""));
        byte[] firmware = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run, so a failing byte comparison can be
        // reproduced.
        new Random(7).nextBytes(firmware);
        File file = new File(androidx.test.core.app.ApplicationProvider.getApplicationContext().getCacheDir(), "fw.bin");
        Files.write(file.toPath(), firmware);
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        Bundle args = new Bundle();
        // Only a file path is given here, with no LatestVersion; the page takes the firmware it
        // pushes from this path.
        args.putString("key_param3", file.getPath());
        BleUpdateFragment page = DeviceScreens.open(BleUpdateFragment.class, args);
        page.getView().findViewById(R.id.upgrade_btn).performClick();
        // The loop runs at most six settle rounds and stops as soon as the watch holds firmware.
        // If the watch never gets it, the comparison below fails against null.
        for (int i = 0; i < 6 && watch.firmware == null; i++) {
            DeviceScreens.settle();
        }
        assertArrayEquals(firmware, watch.firmware);
        // The status line must also show the push-success text, so the page itself saw the
        // transfer end.
        assertEquals(page.getString(R.string.firmware_push_success),
                ((TextView) page.getView().findViewById(R.id.status_info)).getText().toString());
    }
}
