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

import standin.watch.StandInWatch;

/** Alarms: the list opens the add page; saving there needs the watch; an alarm saved is on the watch's list. */
@RunWith(DeviceScreens.Runner.class)
public class AlarmClockTest {

    @Test
    public void addOpensTheEditorWhoseSaveNeedsTheWatch() throws Exception {
        DeviceScreens.bind(2);
        AlarmClockFragment list = DeviceScreens.open(AlarmClockFragment.class, null);
        list.getView().findViewById(R.id.alarm_clock_add_tv).performClick();
        FragmentParams next = DeviceScreens.nextParams(list.requireActivity());
        assertEquals(AlarmClockAddFragment.class.getName(), next.getClassName());

        AlarmClockAddFragment add = DeviceScreens.open(AlarmClockAddFragment.class, next.getBundle());
        add.getView().findViewById(R.id.title_bar_right_icon).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.device_current_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlarmAddedOnTheWatchIsListed() throws Exception {
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:12");
        DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids(""));
        AlarmClockAddFragment add = DeviceScreens.open(AlarmClockAddFragment.class, null);
        add.getView().findViewById(R.id.title_bar_right_icon).performClick();
        DeviceScreens.settle();
        assertEquals(1, watch.alarms.size());

        AlarmClockFragment list = DeviceScreens.open(AlarmClockFragment.class, null);
        DeviceScreens.settle();
        assertEquals(1, ((RecyclerView) list.getView().findViewById(R.id.alarm_recyclerview)).getAdapter().getItemCount());
    }
}
