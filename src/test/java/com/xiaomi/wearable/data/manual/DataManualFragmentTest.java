/*
 * Opens the manual-records page for a day with nothing stored, and checks that it shows that day's
 * long date and the empty-state text.
 */
package com.xiaomi.wearable.data.manual;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.data.sportbasic.rate.RateFragment;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Manual measurement records, opened as the heart-rate page's manual list opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DataManualFragmentTest")
public class DataManualFragmentTest {

    @Test
    public void aDayWithoutRecordsShowsItsDateAndTheEmptyState() {
        Bundle args = new Bundle();
        args.putString("intentFragment", RateFragment.class.getName());
        args.putInt("sport_type", 4);
        args.putString("did", "1001");
        args.putInt("position", 0);
        args.putSerializable("local_date", new LocalDate(2026, 12, 1));
        args.putInt("data_extend_value", 0);

        // Texts are read straight after open, with no polling, so the date and the empty state
        // must be set during setup.
        List<String> shown = Pages.texts(Pages.open(DataManualFragment.class, args).getWindow().getDecorView());

        // The literal is the English long date of 1 December 2026, as formatted in the test's
        // locale.
        assertTrue(shown.toString(), shown.contains("Tuesday, December 1, 2026"));
        assertTrue(shown.contains(ApplicationProvider.getApplicationContext().getString(R.string.data_rate_manu_empty)));
    }
}
