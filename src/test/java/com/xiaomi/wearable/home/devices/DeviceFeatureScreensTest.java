/*
 * Opens feature pages of the watch home page through DeviceScreens, and DeviceScreens.Runner gives
 * each test its own sandbox. The simpler tests register a device of a product type with bind, then
 * check what one click leads to: the next page's fragment class, a toast, or a dialog. The later
 * tests link a StandInWatch with linkWatch and change a setting on the page. They then settle so
 * the exchange with the watch can finish, open the page afresh, and check that the value is read
 * back from the watch. Stock search also runs its own LocalServer to answer the query.
 */
package com.xiaomi.wearable.home.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.worldclock.CityTimeZoneHelper;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable.home.devices.ble.stock.StockFragment;
import com.xiaomi.wearable.home.devices.ble.stock.StockSearchFragment;
import com.xiaomi.wearable.home.devices.common.worldclock.ui.WorldClockChooseCityFragment;
import com.xiaomi.wearable.home.devices.common.worldclock.ui.WorldClockFragment;
import com.xiaomi.wearable.home.devices.common.interconnection.AuthorizeUnlockFragment;
import com.xiaomi.wearable.home.devices.common.unlockdevice.UnlockDeviceFragment;
import com.xiaomi.wearable.home.devices.normezo.photo.PhotographFragment;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.ble.notify.NotifyFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment;
import com.xiaomi.wearable.home.devices.ble.heart.HeartRateDetectionFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.LoggerUuids;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.WatchGpsLoggerFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.test.WatchLoggerFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleShortcutFragment;
import com.xiaomi.wearable.home.devices.ble.setting.ui.WidgetManagerFragment;
import com.xiaomi.wearable2.R;

import com.google.gson.JsonParser;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.watch.StandInWatch;

/** Feature pages of the watch home page, opened with the device id the home page passes. */
@RunWith(DeviceScreens.Runner.class)
public class DeviceFeatureScreensTest {

    /**
     * Pages take the device id under key_param1; this builds that argument bundle for a did.
     */
    private static Bundle device(String did) {
        Bundle args = new Bundle();
        args.putString("key_param1", did);
        return args;
    }

    @Test
    public void stockListAddOpensTheStockSearch() throws Exception {
        String did = DeviceScreens.bind(2).getDid();
        StockFragment page = DeviceScreens.open(StockFragment.class, device(did));
        // The label is checked first, so the click below is known to land on the add button.
        assertEquals(page.getString(R.string.ble_stock_add), ((TextView) page.getView().findViewById(R.id.add_btn)).getText().toString());
        page.getView().findViewById(R.id.add_btn).performClick();
        // nextPage reads the fragment class out of the intent that the click started.
        assertEquals(StockSearchFragment.class.getName(), DeviceScreens.nextPage(page.requireActivity()));
    }

    @Test
    public void stockSearchListsTheServersMatches() throws Exception {
        // This server belongs to this one test; the finally block clears the property and stops
        // the server even if an assert fails.
        LocalServer server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        try {
            // Two stocks are stored, and of the two only AAPL is expected to match the query
            // "app".
            server.putRecord("", "stocks", JsonParser.parseString("[{\"symbol\":\"AAPL\",\"market\":\"US\",\"nameCN\":\"Apple\"},"
                    + "{\"symbol\":\"MSFT\",\"market\":\"US\",\"nameCN\":\"Microsoft\"}]"));
            String did = DeviceScreens.bind(2).getDid();
            StockSearchFragment page = DeviceScreens.open(StockSearchFragment.class, device(did));
            ((TextView) page.getView().findViewById(R.id.rl_search)).setText("app");
            RecyclerView results = page.getView().findViewById(R.id.recycler_view);
            // 120 s wall-clock deadline. Each round advances the main looper by 100 ms and sleeps
            // 20 ms, so the network thread can deliver its result.
            long end = System.currentTimeMillis() + 120_000;
            while (results.getAdapter().getItemCount() == 0) {
                assertTrue("the search answers", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Without a layout pass the RecyclerView has no child views, so getChildAt(0) would be
            // null.
            DeviceScreens.layOut(results);
            // Exactly one match is expected; the MSFT entry must be filtered out.
            assertEquals(1, results.getAdapter().getItemCount());
            assertEquals("AAPL", ((TextView) results.getChildAt(0).findViewById(R.id.symbol)).getText().toString());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void worldClockAddOpensTheCityChooser() throws Exception {
        String did = DeviceScreens.bind(2).getDid();
        WorldClockFragment page = DeviceScreens.open(WorldClockFragment.class, device(did));
        page.getView().findViewById(R.id.txt_setting_time).performClick();
        assertEquals(WorldClockChooseCityFragment.class.getName(), DeviceScreens.nextPage(page.requireActivity()));
    }

    @Test
    public void unlockShowsTheLaptopEntryOfAnAuthUnlockWatch() throws Exception {
        // The product is given the auth_unlock feature. No arguments are passed, so the page works
        // from the current device that bind registered.
        DeviceScreens.bind(2, "auth_unlock");
        UnlockDeviceFragment page = DeviceScreens.open(UnlockDeviceFragment.class, null);
        // For this watch, the phone-unlock entry is hidden and only the laptop entry leads on.
        assertEquals(View.GONE, page.getView().findViewById(R.id.unlock_phone_view).getVisibility());
        page.getView().findViewById(R.id.unlock_laptop_view).performClick();
        assertEquals(AuthorizeUnlockFragment.class.getName(), DeviceScreens.nextPage(page.requireActivity()));
    }

    @Test
    public void remoteCameraPairingNeedsAConnectedBand() throws Exception {
        // A type 5 device is bound but never connected, so the pairing click should end in the
        // not-connected toast.
        DeviceScreens.bind(5);
        PhotographFragment page = DeviceScreens.open(PhotographFragment.class, null);
        page.getView().findViewById(R.id.photographBottomView).performClick();
        // The toast is posted, so the looper is idled before the toast text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.common_hint_device_unconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appNotificationsAskForListenerAccessFirst() throws Exception {
        String did = DeviceScreens.bind(2).getDid();
        DeviceScreens.open(NotifyFragment.class, device(did));
        // No click precedes this: the dialog is expected as soon as the page opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MLAlertDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void otherSettingsUnbindAsksForConfirmation() throws Exception {
        Bundle args = device(DeviceScreens.bind(2).getDid());
        args.putInt("key_param2", 1);
        BleSettingFragment page = DeviceScreens.open(BleSettingFragment.class, args);
        // A nonzero height shows the settings list was laid out with content before the unbind
        // button is used.
        assertTrue(page.getView().findViewById(R.id.recyclerview).getHeight() > 0);
        page.getView().findViewById(R.id.unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MLAlertDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void heartRateSettingsNeedTheWatchConnected() throws Exception {
        DeviceScreens.bind(2);
        HeartRateDetectionFragment page = DeviceScreens.open(HeartRateDetectionFragment.class, null);
        ShadowLooper.idleMainLooper();
        // Bound but not connected: the page shows the not-connected toast and finishes its
        // activity.
        assertEquals(page.getString(R.string.device_status_not_connected), ShadowToast.getTextOfLatestToast());
        assertTrue(page.requireActivity().isFinishing());
    }

    @Test
    public void watchLogSaveStartsWritingTheLog() throws Exception {
        String did = DeviceScreens.bind(2).getDid();
        WatchLoggerFragment page = DeviceScreens.open(WatchLoggerFragment.class, device(did));
        View save = page.getView().findViewById(R.id.save);
        save.performClick();
        // The save button hides itself once saving has started.
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void logScreensShowWhatTheWatchSends() throws Exception {
        StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:15")
                .offer(LoggerUuids.firstUuid, LoggerUuids.secondUuid, LoggerUuids.thirdUuid);
        String did = DeviceScreens.linkWatch(watch, DeviceScreens.privateUuids("")).getDid();
        WatchLoggerFragment log = DeviceScreens.open(WatchLoggerFragment.class, device(did));
        // Settling before the watch sends lets the page finish subscribing, so the text is not
        // lost.
        DeviceScreens.settle();
        watch.send(LoggerUuids.firstUuid, LoggerUuids.secondUuid, "sensor hub up\n".getBytes(StandardCharsets.UTF_8));
        DeviceScreens.settle();
        // The log page shows the text exactly as sent, trailing newline included.
        assertEquals("sensor hub up\n", ((TextView) log.getView().findViewById(R.id.log_container)).getText().toString());

        WatchGpsLoggerFragment gps = DeviceScreens.open(WatchGpsLoggerFragment.class, device(did));
        DeviceScreens.settle();
        watch.send(LoggerUuids.firstUuid, LoggerUuids.thirdUuid, "$GNRMC,083000.00,A,3954.00,N\r\n".getBytes(StandardCharsets.UTF_8));
        DeviceScreens.settle();
        // The GPS page splits the sentence at its commas, drops the trailing CR LF, and joins the
        // fields with a comma plus two spaces: "$GNRMC,083000.00,A,…" becomes "$GNRMC,  083000.00,
        // A,  …".
        assertEquals("$GNRMC,  083000.00,  A,  3954.00,  N", ((TextView) gps.getView().findViewById(R.id.GNRMC)).getText().toString());
    }

    /** A finger on the row's handle drags it down past the next row and lifts. */
    private static void dragBelowTheNextRow(RecyclerView list, int position) throws InterruptedException {
        // A laid-out list is needed, so the row and its handle have real coordinates.
        DeviceScreens.layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View handle = row.findViewById(R.id.swipe);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The touch point is the centre of the handle in list coordinates: the row's top plus the
        // handle's offset inside the row.
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves, 16 ms apart, at 0, ½, 1 and 1½ row heights below the start, each 1 px
        // further. The list is laid out before each move, so the dragged row's position stays
        // current.
        for (int step = 0; step <= 3; step++) {
            DeviceScreens.layOut(list);
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * step, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * step / 2f + 1, 0));
        }
        // The finger lifts 80 ms after going down, at 1½ rows + 1 px below the start, which leaves
        // the row under its former neighbour.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f + 1, 0));
        // Gives the page time to send the new order to the watch.
        DeviceScreens.settle();
    }

    /**
     * View holders exist only for laid-out positions, so the list is laid out before the row's
     * name text is read.
     */
    private static String rowName(RecyclerView list, int position) {
        DeviceScreens.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void widgetOrderChangedOnThePageIsReadBackFromTheWatch() throws Exception {
        String did = DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:16"), DeviceScreens.privateUuids("")).getDid();
        WidgetManagerFragment page = DeviceScreens.open(WidgetManagerFragment.class, device(did));
        DeviceScreens.settle();
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // the watch's widgets: three shown in order, then the label, then the hidden one
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.ble_widget_fitness), rowName(list, 0));
        assertEquals(page.getString(R.string.data_type_sleep), rowName(list, 4));
        // Moves the first row (fitness) below the second one.
        dragBelowTheNextRow(list, 0);

        // A fresh page reads the order from the watch again, so the swap only shows if the watch
        // stored it: heart rate first, then fitness.
        WidgetManagerFragment again = DeviceScreens.open(WidgetManagerFragment.class, device(did));
        DeviceScreens.settle();
        RecyclerView reread = again.getView().findViewById(R.id.recyclerview);
        assertEquals(page.getString(R.string.data_type_heart_rate), rowName(reread, 0));
        assertEquals(page.getString(R.string.ble_widget_fitness), rowName(reread, 1));
    }

    @Test
    public void aShortcutChosenFromTheWatchsChoicesIsReadBack() throws Exception {
        String did = DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:17"), DeviceScreens.privateUuids("")).getDid();
        BleShortcutFragment page = DeviceScreens.open(BleShortcutFragment.class, device(did));
        DeviceScreens.settle();
        page.getView().findViewById(R.id.current_view).performClick();
        DeviceScreens.settle();
        // The choices come from the dialog the click opened: four of them, with weather at index
        // 2.
        ListView choices = ((MLAlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, choices.getCount());
        assertEquals(page.getString(R.string.ble_button_weather_view), choices.getItemAtPosition(2).toString());
        // Picks index 2 as a tap would, with no item view and the position reused as the id.
        choices.performItemClick(null, 2, 2);
        DeviceScreens.settle();

        // A new page asks the watch for the current shortcut, so the weather view shows only if
        // the watch kept it.
        BleShortcutFragment again = DeviceScreens.open(BleShortcutFragment.class, device(did));
        DeviceScreens.settle();
        assertEquals(page.getString(R.string.ble_button_weather_view),
                ((TextView) again.getView().findViewById(R.id.current_value)).getText().toString());
    }

    @Test
    public void aCityAddedShowsInTheListReadFromTheWatch() throws Exception {
        String did = DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:13"), DeviceScreens.privateUuids("")).getDid();
        WorldClockFragment page = DeviceScreens.open(WorldClockFragment.class, device(did));
        DeviceScreens.settle();
        page.getView().findViewById(R.id.txt_setting_time).performClick();
        // Takes the city chooser's intent and answers it below with Tokyo, as if the chooser had
        // returned that pick.
        Intent chooser = shadowOf(page.requireActivity()).getNextStartedActivity();
        ArrayList<TimeZoneItem> chosen = new ArrayList<>();
        chosen.add(CityTimeZoneHelper.getInstance().getCityById("tokyo"));
        shadowOf(page.requireActivity()).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(WorldClockChooseCityFragment.EXTRA_DATA, chosen));
        DeviceScreens.settle();
        // The success toast shows the page accepted the pick; the check below confirms that the
        // watch holds it.
        assertEquals(page.getString(R.string.common_set_success), ShadowToast.getTextOfLatestToast());

        WorldClockFragment again = DeviceScreens.open(WorldClockFragment.class, device(did));
        DeviceScreens.settle();
        RecyclerView list = again.getView().findViewById(R.id.timezone_recycleview);
        // The fresh page's list comes from the watch and holds exactly the one city added.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Cities picked together, one of them already listed: none of them is added. */
    @Test
    public void citiesPickedWithOneAlreadyListedAreNotAdded() throws Exception {
        String did = DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:15"), DeviceScreens.privateUuids("")).getDid();
        WorldClockFragment page = DeviceScreens.open(WorldClockFragment.class, device(did));
        DeviceScreens.settle();
        // Round one adds Tokyo. Round two picks Beijing and Tokyo together; because Tokyo is
        // already listed, the page shows the already-exists toast and adds neither, so the list
        // stays at 1.
        for (String[] cities : new String[][] {{"tokyo"}, {"beijing", "tokyo"}}) {
            page.getView().findViewById(R.id.txt_setting_time).performClick();
            Intent chooser = shadowOf(page.requireActivity()).getNextStartedActivity();
            ArrayList<TimeZoneItem> chosen = new ArrayList<>();
            for (String city : cities) {
                chosen.add(CityTimeZoneHelper.getInstance().getCityById(city));
            }
            shadowOf(page.requireActivity()).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra(WorldClockChooseCityFragment.EXTRA_DATA, chosen));
            DeviceScreens.settle();
        }
        assertEquals(page.getString(R.string.world_clock_add_exits), ShadowToast.getTextOfLatestToast());
        RecyclerView list = page.getView().findViewById(R.id.timezone_recycleview);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void heartRateWarningSetOnTheWatchIsReadBack() throws Exception {
        DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:14"), DeviceScreens.privateUuids(""));
        HeartRateDetectionFragment page = DeviceScreens.open(HeartRateDetectionFragment.class, null);
        DeviceScreens.settle();
        SetSwitchView warning = page.getView().findViewById(R.id.detect_heart_warning_view);
        // The warning starts off on a freshly linked watch.
        assertFalse(warning.getSwitch().isChecked());
        ((View) warning.getSwitch()).performClick();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceScreens.settle();

        HeartRateDetectionFragment again = DeviceScreens.open(HeartRateDetectionFragment.class, null);
        DeviceScreens.settle();
        // The fresh page reads the warning state back from the watch and finds it on.
        assertTrue(((SetSwitchView) again.getView().findViewById(R.id.detect_heart_warning_view)).getSwitch().isChecked());
    }
}
