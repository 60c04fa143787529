/*
 * Tests CyviRexModel's event reminders against a DeviceModel2 proxy that records each list passed
 * to syncEventReminders and answers it with a fixed ack. The model picks free ids for new
 * reminders and sends them, keeping a reminder in its list only after a true ack. Other tests
 * check the text for a daily reminder and that set lookup follows the id. JUnit makes a new
 * instance for each test method, so the sent list starts empty in every test.
 */
package cyvirex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;
import com.xiaomi.wearable2.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.wearos.ResultCallback;
import device.base.DeviceModel2;
import io.reactivex.Observable;

/** Event reminders on the watch: a new reminder is kept only once the watch acks it. */
@RunWith(RobolectricTestRunner.class)
public class CyviRexModelTest {

    /**
     * One entry per syncEventReminders call, in call order; each holds the batch of reminders sent
     * in that call.
     */
    private final List<List<EventReMinderItem>> sent = new ArrayList<>();


    /** A watch that answers every reminder sync with {@code ack}. */
    private DeviceModel2 watch(boolean ack) {
        // Only getDid and syncEventReminders are answered; any other method called on this proxy
        // returns null.
        return (DeviceModel2) Proxy.newProxyInstance(DeviceModel2.class.getClassLoader(),
                new Class<?>[]{DeviceModel2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDid":
                            return "watch-1";
                        case "syncEventReminders":
                            sent.add((List<EventReMinderItem>) args[0]);
                            // Observable.just emits the fixed ack once and then completes, so
                            // every sync gets the same answer.
                            return Observable.just(ack);
                        default:
                            return null;
                    }
                });
    }

    private EventReMinderItem reminder(String title) {
        EventReMinderItem item = new EventReMinderItem();
        item.setTitle(title);
        item.setLoop("10");
        item.setOp(1);
        // The start is one hour (3,600,000 ms) after the current time, so it lies in the future
        // whenever the test runs.
        item.setStartDateLong(System.currentTimeMillis() + 3_600_000L);
        return item;
    }

    private boolean add(CyviRexModel model, DeviceModel2 device, EventReMinderItem item) {
        // A one-element array lets the anonymous callback write the result; it stays false if
        // onError runs or no callback arrives.
        boolean[] result = {false};
        model.addReminder(device, item, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                result[0] = ok;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        // Runs the tasks queued on the main looper, where the callback is expected to arrive,
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void ackedReminderGetsFreeIdAndIsListed() {
        CyviRexModel model = new CyviRexModel();
        assertTrue(add(model, watch(true), reminder("Dentist")));
        assertTrue(add(model, watch(true), reminder("Call mum")));

        assertEquals(2, sent.size());
        List<EventReMinderItem> all = model.getAllItems();
        assertEquals(2, all.size());
        // With nothing saved, the first reminder takes id 0; once it is kept, id 0 is taken and
        // the second reminder gets id 1.
        assertEquals(0, sent.get(0).get(0).getId());
        assertEquals(1, sent.get(1).get(0).getId());
    }

    @Test
    public void refusedReminderChangesNothingLocally() {
        CyviRexModel model = new CyviRexModel();
        assertFalse(add(model, watch(false), reminder("Dentist")));
        assertEquals(1, sent.size());
        // A false ack leaves the model's list empty even though the batch did reach the watch.
        assertTrue(model.getAllItems().isEmpty());
    }

    @Test
    public void aDailyReminderAtHalfPastTwelveIsDescribedAsNoon() {
        Context context = ApplicationProvider.getApplicationContext();
        EventReMinderItem item = reminder("Lunch");
        // With loop "0" and a start at 12:30 today, the description must open with the every-day
        // text, a space, then the noon period text.
        item.setLoop("0");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 12);
        at.set(Calendar.MINUTE, 30);
        item.setStartDateLong(at.getTimeInMillis());

        String description = new CyviRexModel().getLoopDescription(context, item);
        assertTrue(description, description.startsWith(context.getString(R.string.common_every_day) + " "
                + context.getString(R.string.time_period_noon)));
    }

    @Test
    public void aWeeklyReminderAndItsOneTimeCopyTakeFreeIdsPastAGap() {
        CyviRexModel model = new CyviRexModel();
        EventReMinderItem first = reminder("Dentist");
        first.setId(0);
        EventReMinderItem third = reminder("Call mum");
        third.setId(2);
        // Ids 0 and 2 are taken, which leaves a gap at 1.
        model.setReminders(new ArrayList<>(java.util.Arrays.asList(first, third)));
        // starts on a Sunday, repeats Monday and Tuesday: sent with a one-time copy
        EventReMinderItem weekly = reminder("Gym");
        weekly.setLoop("1,2");
        Calendar sunday = Calendar.getInstance();
        // Moving seven days ahead and then forward to the next Sunday gives a Sunday start that is
        // always in the future.
        sunday.add(Calendar.DAY_OF_MONTH, 7);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        }
        weekly.setStartDateLong(sunday.getTimeInMillis());

        assertTrue(add(model, watch(true), weekly));

        assertEquals(2, sent.get(0).size());
        // The weekly item fills the gap at id 1; its one-time copy skips the taken id 2 and gets
        // 3, both in one batch.
        assertEquals(1, sent.get(0).get(0).getId());
        assertEquals(3, sent.get(0).get(1).getId());
    }

    @Test
    public void anEditedReminderIsStillFoundInASetByItsId() {
        EventReMinderItem saved = reminder("Dentist");
        saved.setId(4);
        EventReMinderItem edited = saved.clone();
        edited.setTitle("Dentist at nine");

        // HashSet.contains checks hashCode and then equals, so both must treat the two as equal by
        // id even though their titles differ.
        assertTrue(new HashSet<>(Collections.singletonList(saved)).contains(edited));
    }
}
