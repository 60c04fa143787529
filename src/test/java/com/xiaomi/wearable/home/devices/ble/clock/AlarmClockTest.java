/*
 * Drives the alarm screens through DeviceScreens and checks each step by what the host activity is
 * asked to open next, by the latest toast, or by the alarm map a StandInWatch holds. The first
 * test binds a device but links no watch, so saving can only toast. The other tests link a
 * StandInWatch first, so the add page writes to its alarms and the list page reads from them.
 * Clicks post their work, so results are read only after idling or settling the main looper.
 */
package com.xiaomi.wearable.home.devices.ble.clock;

import static org.junit.Assert.assertEquals;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.clock.ui.AlarmClockAddFragment;
import com.xiaomi.wearable.home.devices.ble.clock.ui.AlarmClockFragment;
import com.xiaomi.wearable2.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import proto.payload.LayoutProtos;
import proto.payload.PageProto;
import standin.watch.StandInWatch;

/** Alarms: the list opens the add page; saving there needs the watch; an alarm saved is on the watch's list. */
@RunWith(DeviceScreens.Runner.class)
public class AlarmClockTest {

    @Test
    public void addOpensTheEditorWhoseSaveNeedsTheWatch() throws Exception {
        // No watch is linked after this binding, so the add page's save below has nothing to
        // reach.
        DeviceScreens.bind(2);
        AlarmClockFragment list = DeviceScreens.open(AlarmClockFragment.class, null);
        list.getView().findViewById(R.id.alarm_clock_add_tv).performClick();
        // The click does not show the page itself. The next page's class and bundle are read back
        // from the host activity, and that bundle is reused to open the add page with the
        // arguments the list chose.
        FragmentParams next = DeviceScreens.nextParams(list.requireActivity());
        assertEquals(AlarmClockAddFragment.class.getName(), next.getClassName());

        AlarmClockAddFragment add = DeviceScreens.open(AlarmClockAddFragment.class, next.getBundle());
        add.getView().findViewById(R.id.title_bar_right_icon).performClick();
        // The toast is posted to the main looper, so the looper must be drained before the latest
        // toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.device_current_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlarmAddedOnTheWatchIsListed() throws Exception {
        // The watch is linked before any page opens, so the add page finds a connected device when
        // save is clicked.
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:12");
        DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        AlarmClockAddFragment add = DeviceScreens.open(AlarmClockAddFragment.class, null);
        add.getView().findViewById(R.id.title_bar_right_icon).performClick();
        // Saving reaches the watch asynchronously; settling lets that exchange finish before the
        // watch's alarm map is counted.
        DeviceScreens.settle();
        assertEquals(1, watch.alarms.size());

        AlarmClockFragment list = DeviceScreens.open(AlarmClockFragment.class, null);
        // The list fills from the watch after it opens, so it is settled before its adapter rows
        // are counted.
        DeviceScreens.settle();
        assertEquals(1, ((RecyclerView) list.getView().findViewById(R.id.alarm_recyclerview)).getAdapter().getItemCount());
    }

    /** Add left without saving: the alarm tapped next in the list (by time) is the one opened. */
    @Test
    public void aTappedAlarmOpensItselfAfterAddWasLeft() throws Exception {
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:18");
        // The alarms are put in id order but with the later hour first. A list sorted by time puts
        // id 2 (7:00) at row 0, while a list in insertion order would put id 1 there.
        watch.alarms.put(1, alarm(1, 9));
        watch.alarms.put(2, alarm(2, 7));
        DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        AlarmClockFragment list = DeviceScreens.open(AlarmClockFragment.class, null);
        DeviceScreens.settle();
        list.getView().findViewById(R.id.alarm_clock_add_tv).performClick();
        // Only the request to open the add page is checked. That page is never opened or saved,
        // which is the state the row tap below runs in.
        assertEquals(AlarmClockAddFragment.class.getName(), DeviceScreens.nextPage(list.requireActivity()));

        DeviceScreens.tapRow(list.getView().findViewById(R.id.alarm_recyclerview), 0);
        // the first row is the earliest alarm, 7:00, whose id is 2
        assertEquals(2, DeviceScreens.nextParams(list.requireActivity()).getBundle().getInt("key_param1"));
    }

    /** An alarm the watch holds: off, once, at the hour. */
    private static PageProto.Record alarm(int id, int hour) {
        // kind takes the alarm id and detail.bounds.left takes the hour. The last test's expected
        // row order rests on the hour being in left.
        PageProto.Record record = new PageProto.Record();
        record.kind = id;
        record.detail = new PageProto.Record.Detail();
        record.detail.bounds = new LayoutProtos.Rect2();
        record.detail.bounds.left = hour;
        return record;
    }
}
