/*
 * Binds the device screens to a current device, opens SportHasGpsFragment through DeviceScreens,
 * and hands one PhoneSportData straight to onPhoneSportData. It then reads the distance text the
 * page shows.
 */
package com.xiaomi.wearable.data.sportmodel.sport;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fitness.sport.data.PhoneSportData;

/** The live workout page with the current watch: the phone's sport data shows as it comes in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SportHasGpsFragmentTest")
public class SportHasGpsFragmentTest {

    @Test
    public void phoneDistanceShowsWithItsUnit() throws Exception {
        DeviceScreens.bind(2);
        SportHasGpsFragment page = DeviceScreens.open(SportHasGpsFragment.class, null);

        // The first value, 1530, is expected to show as "1.53 km", that is 1530 / 1000 with two
        // decimals; the other values are passed as they stand.
        page.onPhoneSportData(new PhoneSportData(1530, 360, 0, 0f, 0, 0));

        TextView distance = page.getView().findViewById(R.id.view_distance_value);
        // The shown text includes the unit after a space.
        assertEquals("1.53 km", distance.getText().toString());
    }
}
