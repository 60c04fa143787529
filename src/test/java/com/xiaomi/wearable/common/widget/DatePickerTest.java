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
        picker.setRange(millis(2023, 3, 2), millis(2023, 3, 10), millis(2023, 3, 5));

        NumberPicker days = picker.findViewById(R.id.picker_right);
        assertEquals(2, days.getMinValue());
        assertEquals(10, days.getMaxValue());
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }
}
