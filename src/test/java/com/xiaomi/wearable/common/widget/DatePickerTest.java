/*
 * Builds DatePicker in a bare activity and reads its month and day NumberPickers by id after
 * setRange or setPickerRange calls. The first test gives a range inside one month and expects the
 * day column to run from the range's first day to its last. The second moves the year column to
 * each end of a multi-year range and checks where the month lands and how many days the day column
 * then offers.
 */
package com.xiaomi.wearable.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The year/month/day picker offers only the days inside the range it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerTest {

    @Test
    public void rangeWithinOneMonthEndsTheDayColumnAtTheRangeEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePicker picker = new DatePicker(activity);
        // millis takes a 1-based month, so this is 2 to 10 March 2023 with 5 March selected; the
        // day column is expected to run from 2 to 10.
        picker.setRange(millis(2023, 3, 2), millis(2023, 3, 10), millis(2023, 3, 5));

        NumberPicker days = picker.findViewById(R.id.picker_right);
        assertEquals(2, days.getMinValue());
        assertEquals(10, days.getMaxValue());
    }

    /** Scrolling the year to an end of the range moves the month into it, and the day column follows that month. */
    @Test
    public void yearScrolledToARangeEndGivesTheDaysOfTheMonthItMovesTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePicker picker = new DatePicker(activity);
        // The range is 10 March 2020 to 15 June 2024, with 15 February 2021 selected.
        picker.setRange(millis(2020, 3, 10), millis(2024, 6, 15), millis(2021, 2, 15));
        NumberPicker months = picker.findViewById(R.id.picker_center);
        NumberPicker days = picker.findViewById(R.id.picker_right);

        // The year column is moved to 2020, the range's first year. The month column is then
        // expected at 12, and the day column at 31 days, December's length.
        picker.setPickerRange(2020, 2024, 2020, CommonThirdSetPicker.Position.left, true);
        assertEquals(12, months.getValue());
        assertEquals(31, days.getMaxValue());

        // Back to 2021, then month 11, then year 2024, the range's last year, whose months end at
        // June. The month column is then expected at 1 and the day column at 31 days, January's
        // length.
        picker.setPickerRange(2020, 2024, 2021, CommonThirdSetPicker.Position.left, true);
        picker.setPickerRange(1, 12, 11, CommonThirdSetPicker.Position.center, true);
        picker.setPickerRange(2020, 2024, 2024, CommonThirdSetPicker.Position.left, true);
        assertEquals(1, months.getValue());
        assertEquals(31, days.getMaxValue());
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the fields getInstance filled from the current time, so seconds and
        // milliseconds are zero and the result depends only on the given date and the default time
        // zone.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1. Noon keeps the timestamp well inside its
        // day.
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }
}
