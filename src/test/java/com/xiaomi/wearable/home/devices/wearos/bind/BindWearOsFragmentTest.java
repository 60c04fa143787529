package com.xiaomi.wearable.home.devices.wearos.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.server.WebUrlProvider;
import app.product.ProductInfoMapper;
import localserver.LocalServer;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import product.cache.ProductCache;
import standin.watch.StandInWearWatch;

/** A Wear OS watch found by the scan binds from its bind page, after pairing in the Wear OS app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BindWearOsFragmentTest")
public class BindWearOsFragmentTest {
    private static final String PRODUCT = DeviceScreens.product(701, 1, "standin.wearos.w1");

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; its URL goes into the "wearable.server" system
        // property before any test runs, and the products record holds the same product JSON that
        // is registered with DeviceScreens.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        server.putRecord("", "products", JsonParser.parseString("[" + PRODUCT + "]"));
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so later classes in the same JVM do not read the URL of this
        // stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void scannedWatchBindsFromItsBindPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The account name 1001 is the value later expected as the watch's bound user.
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        DeviceScreens.products(PRODUCT);
        // signed in on the main screen, the user went on to add a device
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // the Wear OS app is on the phone
        PackageInfo wearApp = new PackageInfo();
        wearApp.packageName = WebUrlProvider.GOOGLE_WEAR_PACKAGE;
        wearApp.applicationInfo = new ApplicationInfo();
        wearApp.applicationInfo.packageName = wearApp.packageName;
        // The long version code is set to WebUrlProvider.sBuildId, so the installed Wear OS app
        // reports that build.
        wearApp.setLongVersionCode(WebUrlProvider.sBuildId);
        shadowOf(app.getPackageManager()).installPackage(wearApp);
        // the watch as the scan lists it, opened as the scan page opens it
        BleDevice found = new BleDevice();
        found.productId = 701;
        found.model = "standin.wearos.w1";
        found.name = "Watch W1";
        found.scanResult = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:71"), null, -50, 0);
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setDevice(found);
        bean.setProductInfo(ProductInfoMapper.toScanProductInfo(ProductCache.getInstance().getProduct(701)));
        // key_param1 carries the scanned bean, the same key the Normezo bind page reads;
        // key_param2 is set to true.
        Intent intent = new Intent(app, BindWearOsActivity.class).putExtra("key_param1", bean).putExtra("key_param2", true);
        ActivityController<BindWearOsActivity> controller = Robolectric.buildActivity(BindWearOsActivity.class, intent).setup();
        // The bind button can appear only after asynchronous setup, so the test waits for it
        // before reading it.
        settle(() -> controller.get().findViewById(R.id.bind_bottom_btn) != null);

        TextView button = controller.get().findViewById(R.id.bind_bottom_btn);
        assertEquals(app.getString(R.string.wearos_go), button.getText().toString());
        button.performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // is read back here.
        Intent pairing = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrlProvider.SETUP_WIZARD_ACTION, pairing.getAction());

        // paired in the Wear OS app, the watch joins the data layer; back on the page it binds
        StandInWearWatch watch = new StandInWearWatch("node-w1", "Watch W1");
        watch.protocol.identity("standin.did.w1", "standin.wearos.w1");
        watch.connect("bind_to_miot_server_wear");
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping, restarting and resuming the activity plays the user coming back from the Wear
        // OS app, so the page resumes with the watch already connected.
        controller.pause().stop().restart().start().resume();
        TextView result = controller.get().findViewById(R.id.bind_bottom_result_tv);
        String added = app.getString(R.string.device_bind_add_success);
        settle(() -> added.equals(result.getText().toString()));

        assertEquals(added, result.getText().toString());
        assertEquals("1001", watch.protocol.boundUser);
    }

    /** Runs the main looper until the condition holds (at most a minute). */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // The loop ends when the condition holds or the wall-clock deadline passes, whichever
        // comes first; on timeout it returns quietly and the following assertion reports the
        // failure.
        for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
