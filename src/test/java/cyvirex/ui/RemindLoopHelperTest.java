/*
 * Checks that RemindLoopHelper.nextRemindTime moves a weekly reminder that started 40 days ago
 * forward to its next Wednesday at the same 08:15, and that this time lies after now and no more
 * than eight days ahead.
 */
package cyvirex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next time of a repeating reminder, as it is sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class RemindLoopHelperTest {

    @Test
    public void aWeeklyReminderComesNextOnItsWeekdayAtItsTime() {
        Calendar start = Calendar.getInstance();
        // The start lies in the past, so the helper must roll forward rather than return the start
        // itself.
        start.add(Calendar.DAY_OF_MONTH, -40);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 15);
        // Seconds and milliseconds are zeroed so the hour and minute checks are exact.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        // code 3 is Wednesday
        long next = RemindLoopHelper.INSTANCE.nextRemindTime("3", start.getTimeInMillis());

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // A next Wednesday can be up to seven days away; the eight-day bound allows for the time
        // of day on top of that.
        assertTrue(next > now && next <= now + TimeUnit.DAYS.toMillis(8));
    }
}
