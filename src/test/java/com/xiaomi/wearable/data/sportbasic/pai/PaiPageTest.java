/*
 * Stores a day's steps row and a day's PAI row for a bound PAI band, opens the PAI page through
 * the data tab, and checks that the stored totals appear. Both rows are keyed by the same device
 * id and the same day-start seconds, so the database answers for that day come from them.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import static org.junit.Assert.assertTrue;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The PAI page, opened from the PAI card of the data tab, shows the stored PAI of the day. The data
 * tab asks for the day and for the PAI week at once and shows its cards once both answers are in,
 * here without an account, so both online requests fail and both answers come from the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.PaiPageTest")
public class PaiPageTest {

    @Test
    public void paiPageShowsTheDaysPai() throws Exception {
        // a PAI band (product type 5): its PAI page reads the band's heart-rate setting
        DeviceScreens.bind(5, "pai");
        // The key of both rows is the start of today in seconds, so the data tab's request for
        // today finds them.
        long today = PaceFormatter.dayStartSeconds(LocalDate.now());
        // The steps row lets the day answer be non-empty. The PAI week answer comes from the next
        // row.
        Pages.store("did-5", "watch_steps_report", "days", today, "{\"steps\":4321,\"distance\":3000,\"calories\":120}");
        // total_pai 83 and daily_pai 17 are the two values the assertions look for.
        Pages.store("did-5", "normezo_pai_record", "days", today,
                "{\"daily_pai\":17,\"total_pai\":83,\"high_zone_pai\":9,\"medium_zone_pai\":5,\"low_zone_pai\":3}");
        List<String> shown = Pages.textsWith(Pages.fromDataTab(10), "83");
        // The total must be a text of its own. The daily value is checked only through
        // Pages.shows.
        assertTrue(shown.toString(), shown.contains("83"));
        assertTrue(shown.toString(), Pages.shows(shown, "17"));
    }
}
