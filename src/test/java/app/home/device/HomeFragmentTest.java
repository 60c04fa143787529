/*
 * Runs MainActivity under DeviceScreens.Runner and checks the Device tab, HomeFragment, along with
 * the child page it puts in home_bind_container. The helpers build the activity, idle the main
 * looper, and look the fragment up in its fragment manager. The page that appears depends on the
 * bound device: bind(2) gives BleDeviceFragment, bind(5) gives NormeZoDeviceFragment, and bind(1)
 * gives WearosWatchFragment. Further tests cover the empty state, switching devices, the failure
 * dialog after a reconnect, the scan button, and a full connect-and-sync run against a LocalServer
 * and a StandInWatch.
 */
package app.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.qrcode2.CaptureActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.page.BleDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.change.SwitchDeviceFragment;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.NormeZoDeviceFragment;
import com.xiaomi.wearable.home.devices.wearos.page.WearosWatchFragment;
import com.xiaomi.wearable.home.widget.SportLocationView;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.device.connect.DeviceConnectManager;
import app.prefs.UserInfoManager;
import device.base.DeviceModel2;
import device.registry.DeviceStatus;
import localserver.LocalServer;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoTypes;
import standin.watch.StandInWatch;

/** The Device tab of MainActivity: the add-device prompt, or the bound device's home page. */
@RunWith(DeviceScreens.Runner.class)
public class HomeFragmentTest {

    /**
     * Each call builds and sets up a new MainActivity, so each devicePage call looks at a fresh
     * activity.
     */
    private static HomeFragment deviceTab() {
        return deviceTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static HomeFragment deviceTab(MainActivity main) {
        // The looper is idled first so that pending fragment transactions are committed before the
        // search.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no Device tab");
    }

    private static Fragment devicePage() {
        // The device page is a child of HomeFragment, so it is found through the child fragment
        // manager, not the activity's.
        return deviceTab().getChildFragmentManager().findFragmentById(R.id.home_bind_container);
    }

    @Test
    public void noDeviceShowsAddDeviceWhichOpensTheProductList() {
        HomeFragment home = deviceTab();
        View root = home.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_empty_layout).getVisibility());
        root.findViewById(R.id.home_add_device_btn).performClick();
        // The add button starts an activity, and its fragment_param extra names the fragment to
        // show.
        Intent next = shadowOf(home.requireActivity()).getNextStartedActivity();
        FragmentParams params = next.getParcelableExtra("fragment_param");
        assertEquals(AddDeviceFragment.class.getName(), params.getClassName());
    }

    @Test
    public void boundBleWatchShowsItsHomePage() throws Exception {
        DeviceScreens.bind(2);
        Fragment page = devicePage();
        assertTrue(page instanceof BleDeviceFragment);
        View settings = page.getView().findViewById(R.id.home_item_set_view);
        // A height above zero shows the settings row was laid out and is not GONE.
        assertTrue(settings.getHeight() > 0);
        assertEquals(page.getString(R.string.common_more_setting),
                ((android.widget.TextView) settings.findViewById(R.id.card_set_name_tv)).getText().toString());
    }

    /** A connected watch that has alarms: its home page shows the location map card. */
    @Test
    public void connectedWatchWithAlarmsShowsTheMap() throws Exception {
        // The feature list with "clock" is appended to the same JSON text that privateUuids
        // returns.
        DeviceScreens.linkWatch(DeviceScreens.watch("C8:0F:10:00:00:21"), DeviceScreens.privateUuids("") + ",\"feature\":[\"clock\"]");
        ViewGroup map = devicePage().getView().findViewById(R.id.mapLl);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(map.getChildAt(0) instanceof SportLocationView);
    }

    /** The user's reconnect of the Wear OS watch succeeded: a later automatic failure shows no failure dialog. */
    @Test
    public void automaticFailureAfterTheUsersReconnectShowsNoDialog() throws Exception {
        DeviceModel2 watch = DeviceScreens.bind(1);
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setState(BluetoothAdapter.STATE_ON);
        deviceTab();
        // onConnected is called before the failure with code 1006. The earlier success is what
        // must stop the failure dialog from showing.
        DeviceConnectManager.getInstance().onConnected();
        DeviceConnectManager.getInstance().onDeviceConnectFailed(watch, 1006);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test passes if no dialog was ever made, or if the latest dialog is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void boundNormezoBandShowsItsHomePage() throws Exception {
        DeviceScreens.bind(5);
        Fragment page = devicePage();
        assertTrue(page instanceof NormeZoDeviceFragment);
        assertTrue(page.getView().findViewById(R.id.home_item_set_view).getHeight() > 0);
    }

    /** The band not connected: its alarm entry opens no page. */
    @Test
    public void disconnectedBandOpensNoAlarmPage() throws Exception {
        DeviceScreens.bind(5);
        Fragment page = devicePage();
        page.getView().findViewById(R.id.home_item_alarm_view).performClick();
        ShadowLooper.idleMainLooper();
        // A null next page means the click on the alarm row started nothing.
        assertNull(DeviceScreens.nextPage(page.requireActivity()));
    }

    @Test
    public void boundWearOsWatchShowsItsHomePage() throws Exception {
        DeviceScreens.bind(1);
        Fragment page = devicePage();
        assertTrue(page instanceof WearosWatchFragment);
        View scanLogin = page.getView().findViewById(R.id.lb_item_scan_login);
        assertTrue(scanLogin.getHeight() > 0);
        assertEquals(page.getString(R.string.device_scan_login),
                ((android.widget.TextView) scanLogin.findViewById(R.id.card_set_name_tv)).getText().toString());
    }

    /** Switching to the other bound device in the switch list shows its page on the Device tab. */
    @Test
    public void switchedDeviceShowsItsPage() throws Exception {
        // Two products are registered: 902 of type 2 and 905 of type 5.
        DeviceScreens.products(DeviceScreens.product(902, 2, "test.device.t2") + "," + DeviceScreens.product(905, 5, "test.device.t5"));
        // With both devices registered, the first one, type 2, is current, which is why
        // BleDeviceFragment is shown first.
        DeviceScreens.register(DeviceScreens.device(2), DeviceScreens.device(5));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(deviceTab(main.get()).getChildFragmentManager().findFragmentById(R.id.home_bind_container) instanceof BleDeviceFragment);

        SwitchDeviceFragment switcher = DeviceScreens.open(SwitchDeviceFragment.class, null);
        // Row 1 is the second row, the type-5 device.
        DeviceScreens.tapRow(switcher.getView().findViewById(R.id.devicelist_recyclerview), 1);
        // Robolectric only records a started activity. Handing it to newIntent delivers the switch
        // to the running MainActivity.
        main.newIntent(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
        assertTrue(deviceTab(main.get()).getChildFragmentManager().findFragmentById(R.id.home_bind_container) instanceof NormeZoDeviceFragment);
    }

    /** A bind's Back, a switch with no device id or naming no bound device: the current device's page stays. */
    @Test
    public void switchWithoutANewDeviceKeepsThePage() throws Exception {
        DeviceScreens.bind(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // These are the two cases with no valid target: a null device id and an id that names no
        // bound device.
        for (String did : new String[] {null, "did-unknown"}) {
            android.os.Bundle extras = new android.os.Bundle();
            extras.putString("key_device", did);
            MainActivity.launch(MainActivity.ACTION_SWITCH_DEVICE, extras);
            main.newIntent(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
            HomeFragment home = deviceTab(main.get());
            assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_bind_container) instanceof BleDeviceFragment);
            // Besides keeping the page, the container must stay visible.
            assertEquals(View.VISIBLE, home.getView().findViewById(R.id.home_bind_container).getVisibility());
        }
    }

    /** A bound, paired watch, the app opened: the Device tab connects it and its data sync ends synced. */
    @Test
    public void boundWatchIsConnectedAndSyncedWhenTheAppOpens() throws Exception {
        // Port 0 lets the server pick a free port. The server URL is read back through url().
        LocalServer server = new LocalServer().start(0);
        // The property points the app at the local server. It is cleared and the server stopped in
        // finally, even when an assertion fails.
        System.setProperty("wearable.server", server.url());
        try {
            Application app = ApplicationProvider.getApplicationContext();
            // The account name "1001" matches watch.boundUser below.
            AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
            UserInfoManager.getInstance().getUserInfo(app).subscribe();
            UserModel.UserProfile profile = new UserModel.UserProfile();
            profile.weight = 62;
            UserInfoManager.getInstance().saveProfile(false, profile);
            DeviceScreens.settle();
            StandInWatch watch = DeviceScreens.watch("C8:0F:10:00:00:02");
            watch.boundUser = "1001";
            // The responder wraps the watch's default answer. Only a request of kind 2 with count
            // 1 gets the extra wrapper, with 80 set as its inner id.
            watch.setResponder(request -> {
                Payload reply = watch.answer(request);
                if (request.kind == 2 && request.count == 1) {
                    // its battery
                    ProtoTypes.Wrapper battery = new ProtoTypes.Wrapper();
                    battery.inner = new ProtoTypes.Wrapper.WrapperInner();
                    battery.inner.id = 80;
                    reply.setValueTypeFour(new ProtoTypes.Value().setWrapper(battery));
                }
                return reply;
            });
            watch.powerOn();
            watch.pairWithPhone();
            DeviceScreens.products("{\"model\":\"standin.watch.s1\",\"pd_id\":902,\"pd_name\":\"Watch S1\",\"pd_type\":2,"
                    + "\"status_android\":3,\"blt_name\":\"Watch S1\"," + DeviceScreens.privateUuids("") + "}");
            Device device = DeviceScreens.device(2);
            // The watch address is set both as the device mac and as the mac_address extra value.
            device.mac = watch.address;
            device.model = "standin.watch.s1";
            device.extra_values.put("mac_address", watch.address);
            DeviceModel2 current = DeviceScreens.register(device);
            DeviceScreens.settle();
            // Registering the device alone does not connect it. The connection must come from
            // opening the Device tab.
            assertFalse(current.isConnected());

            deviceTab();
            // Waits up to 120 s of real time, each round advancing the looper by 200 ms and
            // sleeping 10 ms, until the status is STATUS_SYNCED.
            long end = System.currentTimeMillis() + 120_000;
            while (current.getConnectStatus() != DeviceStatus.STATUS_SYNCED && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertEquals(DeviceStatus.STATUS_SYNCED, current.getConnectStatus());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }

    @Test
    public void wearOsPageScanButtonOpensTheScanner() throws Exception {
        DeviceScreens.bind(1);
        Application app = ApplicationProvider.getApplicationContext();
        // The camera permission is granted ahead of time. With checkActivities on, starting an
        // activity that does not resolve throws instead of being recorded.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).checkActivities(true);
        Fragment page = devicePage();

        page.getView().findViewById(R.id.lb_item_scan_login).performClick();
        // The scanner is started for a result, so it is read with getNextStartedActivityForResult.
        Intent scan = shadowOf(page.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.resolveActivity(app.getPackageManager()).getClassName());
    }
}
