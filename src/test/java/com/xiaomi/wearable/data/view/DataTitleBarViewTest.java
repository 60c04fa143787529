/*
 * Inflates the data page layout, gives its title bar a mid-week day with mode 1, and checks that
 * the title spans the week's first to last day.
 */
package com.xiaomi.wearable.data.view;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date title of the data pages' title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DataTitleBarViewTest")
public class DataTitleBarViewTest {

    /** The week tab's title runs from the week's Monday to its Sunday (1 to 7 December 2025). */
    @Test
    public void weekTitleEndsOnSunday() {
        Context context = ApplicationProvider.getApplicationContext();
        // The bar is taken from the real layout, so it is built and styled as on the data page.
        DataTitleBarView bar = LayoutInflater.from(context).inflate(R.layout.fragment_data_manual, null)
                .findViewById(R.id.dataTitleBar);

        // The day given is mid-week, so a correct title cannot just start from it. It must reach
        // back to the week's start and forward to its end.
        bar.setDate(new LocalDate(2025, 12, 3), 1);

        String title = bar.titleView.getText().toString();
        // Only the start and end of the title are fixed, so the separator between the two days may
        // be any text. The month name assumes English resources.
        assertTrue(title, title.startsWith("December 1") && title.endsWith("7, 2025"));
    }
}
