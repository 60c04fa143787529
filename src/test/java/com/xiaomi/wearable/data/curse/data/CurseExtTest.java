/*
 * Starts a period list with one IN_PERIOD record at noon on 10 March 2024 and calls
 * CurseExtKt.addNoRecord2End with 3. It checks that three NO_RECORD entries are appended, one for
 * each following day.
 */
package com.xiaomi.wearable.data.curse.data;

import static org.junit.Assert.assertEquals;

import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationRecord;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The day lists the period log builds for the band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurseExtTest {

    @Test
    public void noRecordPaddingRunsOnConsecutiveDays() {
        // GregorianCalendar months are 0-based, so Calendar.MARCH is used instead of a number.
        // Noon keeps the day arithmetic away from midnight.
        long start = new GregorianCalendar(2024, Calendar.MARCH, 10, 12, 0).getTimeInMillis();
        ArrayList<MenstruationRecord> list = new ArrayList<>();
        list.add(new MenstruationRecord(CurseExtKt.toCalendar(start), MenstruationState.IN_PERIOD, 5L));

        CurseExtKt.addNoRecord2End(list, 3);

        assertEquals(4, list.size());
        // Entry i after the first record is expected on day 10 + i, that is 11, 12 and 13 March,
        // each in the NO_RECORD state.
        for (int i = 1; i < 4; i++) {
            Calendar day = list.get(i).getCalendar();
            assertEquals(MenstruationState.NO_RECORD, list.get(i).getMenstruationState());
            assertEquals(10 + i, day.get(Calendar.DAY_OF_MONTH));
        }
    }
}
