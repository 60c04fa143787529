package app.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.qrcode2.CaptureActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.page.BleDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.change.SwitchDeviceFragment;
import com.xiaomi.wearable.home.devices.normezo.xiaoai.NormeZoDeviceFragment;
import com.xiaomi.wearable.home.devices.wearos.page.WearosWatchFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.sport.launch.LaunchSportTest;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import device.registry.DeviceStatus;

/** The Device tab of MainActivity: the add-device prompt, or the bound device's home page. */
@RunWith(DeviceScreens.Runner.class)
public class HomeFragmentTest {

    private static HomeFragment deviceTab() {
        return deviceTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static HomeFragment deviceTab(MainActivity main) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no Device tab");
    }

    private static Fragment devicePage() {
        return deviceTab().getChildFragmentManager().findFragmentById(R.id.home_bind_container);
    }

    @Test
    public void noDeviceShowsAddDeviceWhichOpensTheProductList() {
        HomeFragment home = deviceTab();
        View root = home.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_empty_layout).getVisibility());
        root.findViewById(R.id.home_add_device_btn).performClick();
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
        assertTrue(settings.getHeight() > 0);
        assertEquals(page.getString(R.string.common_more_setting),
                ((android.widget.TextView) settings.findViewById(R.id.card_set_name_tv)).getText().toString());
    }

    @Test
    public void boundNormezoBandShowsItsHomePage() throws Exception {
        DeviceScreens.bind(5);
        Fragment page = devicePage();
        assertTrue(page instanceof NormeZoDeviceFragment);
        assertTrue(page.getView().findViewById(R.id.home_item_set_view).getHeight() > 0);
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
        DeviceScreens.products(DeviceScreens.product(902, 2, "test.device.t2") + "," + DeviceScreens.product(905, 5, "test.device.t5"));
        DeviceScreens.register(DeviceScreens.device(2), DeviceScreens.device(5));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(deviceTab(main.get()).getChildFragmentManager().findFragmentById(R.id.home_bind_container) instanceof BleDeviceFragment);

        SwitchDeviceFragment switcher = DeviceScreens.open(SwitchDeviceFragment.class, null);
        DeviceScreens.tapRow(switcher.getView().findViewById(R.id.devicelist_recyclerview), 1);
        main.newIntent(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
        assertTrue(deviceTab(main.get()).getChildFragmentManager().findFragmentById(R.id.home_bind_container) instanceof NormeZoDeviceFragment);
    }

    /** A linked watch, the app opened: the Device tab starts its data sync (the watch's state turns to syncing). */
    @Test
    public void linkedWatchIsSyncedWhenTheAppOpens() throws Exception {
        LaunchSportTest.linkWatch(null);
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        deviceTab();
        assertTrue("status " + current.getConnectStatus(), current.getConnectStatus() >= DeviceStatus.STATUS_SYNC_FAILED);
    }

    @Test
    public void wearOsPageScanButtonOpensTheScanner() throws Exception {
        DeviceScreens.bind(1);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).checkActivities(true);
        Fragment page = devicePage();

        page.getView().findViewById(R.id.lb_item_scan_login).performClick();
        Intent scan = shadowOf(page.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.resolveActivity(app.getPackageManager()).getClassName());
    }
}
