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
import com.xiaomi.wearable.home.devices.normezo.xiaoai.NormeZoDeviceFragment;
import com.xiaomi.wearable.home.devices.wearos.page.WearosWatchFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

/** The Device tab of MainActivity: the add-device prompt, or the bound device's home page. */
@RunWith(DeviceScreens.Runner.class)
public class HomeFragmentTest {

    private static HomeFragment deviceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertTrue(devicePage() instanceof BleDeviceFragment);
    }

    @Test
    public void boundNormezoBandShowsItsHomePage() throws Exception {
        DeviceScreens.bind(5);
        assertTrue(devicePage() instanceof NormeZoDeviceFragment);
    }

    @Test
    public void boundWearOsWatchShowsItsHomePage() throws Exception {
        DeviceScreens.bind(1);
        assertTrue(devicePage() instanceof WearosWatchFragment);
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
