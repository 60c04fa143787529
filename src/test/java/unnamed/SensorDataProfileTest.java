package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.band.StandInBand;

/** The band's raw sensor stream: each lost packet is filled with placeholder samples. */
@RunWith(RobolectricTestRunner.class)
public class SensorDataProfileTest {
    @Test
    public void oneLostPacketIsFilledOnce() {
        StandInBand band = new StandInBand("C8:0F:10:00:00:71", "Band 7");
        SensorDataProfile profile = new SensorDataProfile(new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn()));
        profile.protocolVersion = 2; // as the band's answer to configure sets it
        List<SensorEvent> events = new ArrayList<>();
        profile.callback = new SensorDataProfile.DataCallback() {
            @Override
            public void onData(SensorEvent event) {
                events.add(event);
            }

            @Override
            public void onRawData(byte[] data) {
            }
        };

        // g-sensor packets 5 and 7, one sample each: packet 6 was lost
        profile.rawListener.onDataReceived(new byte[]{0, 5, 1, 0, 2, 0, 3, 0});
        profile.rawListener.onDataReceived(new byte[]{0, 7, 4, 0, 5, 0, 6, 0});

        assertEquals(2, events.size());
        assertEquals(1, events.get(1).missingCount);
        // three placeholders for the lost packet, then the sample
        assertEquals(4, events.get(1).items.size());
    }
}
