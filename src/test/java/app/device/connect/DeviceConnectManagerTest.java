/*
 * Checks that DeviceConnectManager brings a linked watch back after the watch drops the link. Both
 * tests link a StandInWatch through DeviceScreens, then call dropLink. They count the watch's
 * verification requests, those of kind KIND_1 with count 5. One comes from the first link and a
 * second one shows that the link was made again. The second test also checks that turning
 * auto-reconnect off stays off.
 */
package app.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.base.DeviceModel2;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

/** The link to the current watch, kept up by DeviceConnectManager. */
@RunWith(DeviceScreens.Runner.class)
public class DeviceConnectManagerTest {

    /**
     * Counts the matching requests the watch has received so far, and skips null entries.
     */
    private static int verifications(StandInWatch watch) {
        int count = 0;
        for (Payload request : watch.requests) {
            if (request != null && request.kind == Payload.KIND_1 && request.count == 5) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aWatchThatDroppedTheLinkIsConnectedAndVerifiedAgain() throws Exception {
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:11");
        DeviceModel2 model = DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        assertTrue("status " + model.getConnectStatus(), model.isConnected());

        watch.dropLink();
        // Settles at most six times, and stops early once the second verification has arrived.
        for (int i = 0; i < 6 && verifications(watch) < 2; i++) {
            DeviceScreens.settle();
        }
        // One more settle lets the model's status catch up after the verification.
        DeviceScreens.settle();
        // Exactly 2: one from linkWatch and one from reconnecting. A third would mean an extra
        // verification.
        assertEquals(2, verifications(watch));
        assertTrue("status " + model.getConnectStatus(), model.isConnected());
    }

    @Test
    public void autoReconnectTurnedOffStaysOffWhenTheLinkIsMadeAgain() throws Exception {
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:12");
        DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        // Auto-reconnect is turned off after the first link and before the drop.
        DeviceConnectManager.getInstance().setAutoReconnect(false);

        watch.dropLink();
        for (int i = 0; i < 6 && verifications(watch) < 2; i++) {
            DeviceScreens.settle();
        }
        // Two verifications mean the link was made again even with auto-reconnect off. The flag
        // must still read false after that.
        assertEquals(2, verifications(watch));
        assertFalse(DeviceConnectManager.getInstance().isAutoReconnect());
    }
}
