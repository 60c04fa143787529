/*
 * Test helpers that reach the device screens the way the app does. host starts a fragment through
 * SessionManager.startCommonFragment, catches the intent that call starts, and builds
 * CommonBaseActivity from it; open then takes the fragment out of common_layout. Devices are set
 * up in a fixed order: product config is written to files/config and loaded into ProductCache
 * (products, product), and then a device list is fed to DeviceManager (register, bind). linkWatch
 * also signs in, powers on and pairs a StandInWatch, and connects it. settle advances the main
 * looper clock while real threads run.
 */
package com.xiaomi.wearable.home.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

import app.bluetooth.connect.DeviceManager;
import app.device.connect.DeviceConnectManager;
import app.prefs.LoginHelper;
import app.prefs.UserInfoManager;
import device.base.DeviceModel2;
import product.cache.ProductCache;
import standin.watch.StandInWatch;

/**
 * How the app reaches the device screens: a fragment opened in CommonBaseActivity through
 * FragmentParams and SessionManager, and a bound device registered the way DeviceManager does it
 * from its cached list (product config saved under files/config, then the device list).
 */
public final class DeviceScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private DeviceScreens() {
    }

    /**
     * Robolectric's runner with a sandbox (class loader) of its own for each test: the app's
     * WearableApplication.onCreate runs once per process (AppUtils.init, ProductCache.initialize
     * refuse a second run), and Robolectric creates the application again before every test.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // The extra instrumented class name is unique to each test method, so every method
            // gets its own configuration and, with it, a sandbox of its own.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(method.getDeclaringClass().getName() + "$" + method.getName())
                    .build();
        }
    }

    public static CommonBaseActivity host(Class<? extends Fragment> fragment, Bundle args) {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(fragment).setArguments(args).build();
        // Started from the application context, hence NEW_TASK; the intent is recorded on the
        // application's shadow.
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume, so the fragment is attached; idling then finishes
        // its transaction and any posted work.
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F open(Class<F> fragment, Bundle args) {
        // The cast is unchecked: null comes back if nothing sits in common_layout, and a wrong
        // type fails only where the caller uses it.
        return (F) host(fragment, args).getSupportFragmentManager().findFragmentById(R.id.common_layout);
    }

    /** The fragment class of the page the screen opened next (gotoPage / startCommonFragment). */
    public static String nextPage(android.app.Activity from) {
        FragmentParams params = nextParams(from);
        return params == null ? null : params.getClassName();
    }

    public static FragmentParams nextParams(android.app.Activity from) {
        // The activity's shadow is checked first, then the application's, because pages start
        // screens through either context; each read takes the intent off its queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        // The FragmentParams travel in the "fragment_param" extra of the started intent.
        return next == null ? null : next.getParcelableExtra("fragment_param");
    }

    /** Lays a list out and taps its row, as a finger does. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        layOut(list);
        // Throws a NullPointerException if the position has no view holder after the layout pass.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void layOut(androidx.recyclerview.widget.RecyclerView list) {
        // A fixed 720×1280 exact size gives the rows real bounds whatever the window size is.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** Product config as the server's product list is saved, then loaded as at app start. */
    public static void products(String json) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File dir = new File(app.getFilesDir(), "config");
        dir.mkdirs();
        // One file per language, named after LocaleUtils.getLanguageOrEnglish, so the cache finds
        // it under the current locale.
        try (FileWriter writer = new FileWriter(new File(dir, "product_" + LocaleUtils.getLanguageOrEnglish() + ".json"))) {
            // Wraps the entries in the code 0 / result.list envelope around the given product
            // objects.
            writer.write("{\"code\":0,\"result\":{\"list\":[" + json + "]}}");
        }
        // The cache is reloaded after writing, so it sees these products and not whatever was
        // loaded at app start.
        ProductCache.getInstance().loadOnCreate();
    }

    public static String product(int id, int type, String model, String... features) {
        StringBuilder list = new StringBuilder();
        for (String feature : features) {
            // A comma goes before every feature but the first, and features are quoted without
            // escaping: ("a", "b") gives "a","b".
            list.append(list.length() == 0 ? "" : ",").append('"').append(feature).append('"');
        }
        // The model string also serves as the product name and BLE name; the feature list closes
        // the object.
        return "{\"model\":\"" + model + "\",\"pd_id\":" + id + ",\"pd_name\":\"" + model + "\",\"pd_type\":" + type
                + ",\"status_android\":3,\"blt_name\":\"" + model + "\",\"feature\":[" + list + "]}";
    }

    /** Runs the main looper for 10 s of its time, letting the link's other threads finish. */
    public static void settle() throws InterruptedException {
        // 20 rounds × 500 ms = 10 s of looper time, with a 10 ms real sleep each round so other
        // threads can post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /**
     * Signs in (account 1001), registers the stand-in watch, bound to that account and paired with
     * the phone, as the current BLE watch (product 902; its private service 0000fe95 with proto
     * characteristics 51/52 and the given extra product fields) and links it as the app does.
     */
    public static DeviceModel2 linkWatch(StandInWatch watch, String productFields) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        android.accounts.AccountManager.get(app).addAccountExplicitly(new android.accounts.Account("1001", "com.xiaomi"), null, null);
        // Loads the signed-in user's info; settle lets it finish before the watch is bound to that
        // user.
        UserInfoManager.getInstance().getUserInfo(app).subscribe();
        settle();
        // The watch is bound to the same account that was just signed in.
        watch.boundUser = "1001";
        watch.powerOn();
        watch.pairWithPhone();
        // productFields goes in after blt_name, and callers pass privateUuids output so the
        // watch's service and characteristics are in the product config.
        products("{\"model\":\"standin.watch.s1\",\"pd_id\":902,\"pd_name\":\"Watch S1\",\"pd_type\":2,"
                + "\"status_android\":3,\"blt_name\":\"Watch S1\"," + productFields + "}");
        Device device = new Device();
        device.did = "did-watch";
        device.name = "Watch S1";
        device.mac = watch.address;
        device.productId = 902;
        device.model = "standin.watch.s1";
        device.extra_values = new java.util.HashMap<>();
        device.extra_values.put("mac_address", device.mac);
        ArrayList<Device> list = new ArrayList<>();
        list.add(device);
        // The current device id is set before the list arrives, so DeviceManager makes this device
        // current.
        LoginHelper.setCurrentDevice(device.did);
        DeviceManager.getInstance().onDeviceListReceived(true, list, null);
        settle();
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        // Connecting needs the current device that the list just registered; settle lets the link
        // come up before pages open.
        DeviceConnectManager.getInstance().connect(current);
        settle();
        return current;
    }

    /** The private service and proto characteristics of linkWatch's product. */
    public static StandInWatch watch(String address, java.util.UUID... others) {
        // The service, TX and RX UUIDs match those in privateUuids, so the product config and the
        // watch agree.
        return new StandInWatch(address, "Watch S1", java.util.UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb"),
                java.util.UUID.fromString("00000051-0000-1000-8000-00805f9b34fb"),
                java.util.UUID.fromString("00000052-0000-1000-8000-00805f9b34fb"), others);
    }

    /** The private_uuid product field of linkWatch's product, plus extra characteristic fields. */
    public static String privateUuids(String extra) {
        return "\"priv_uuid\":{\"service\":\"0000fe95-0000-1000-8000-00805f9b34fb\","
                + "\"proto_tx\":\"00000051-0000-1000-8000-00805f9b34fb\",\"proto_rx\":\"00000052-0000-1000-8000-00805f9b34fb\"" + extra + "}";
    }

    /** Registers one bound device of the product (type 2 BLE watch, 1 Wear OS, 5 Normezo) as current. */
    public static DeviceModel2 bind(int type, String... features) throws Exception {
        // Product id 900 + type and model test.device.t<type> match device(type), e.g. bind(2)
        // gives product 902 and model test.device.t2, so the device finds its product.
        products(product(900 + type, type, "test.device.t" + type, features));
        return register(device(type));
    }

    /** The server's record of a bound device of the product that bind(type) lists. */
    public static Device device(int type) {
        Device device = new Device();
        device.did = "did-" + type;
        device.name = "Device " + type;
        // The last MAC octet is "0" followed by the type, so it stays two hex digits only for
        // types 0 to 9.
        device.mac = "AA:BB:CC:DD:EE:0" + type;
        device.productId = 900 + type;
        device.model = "test.device.t" + type;
        device.extra_values = new java.util.HashMap<>();
        device.extra_values.put("third_node_id", "node-" + type);
        device.extra_values.put("mac_address", device.mac);
        return device;
    }

    /** Registers the devices as DeviceManager does from its cached list, the first one current. */
    public static DeviceModel2 register(Device... devices) {
        ArrayList<Device> list = new ArrayList<>(java.util.Arrays.asList(devices));
        // The first device becomes current; an empty argument list throws
        // ArrayIndexOutOfBoundsException here.
        LoginHelper.setCurrentDevice(devices[0].did);
        DeviceManager.getInstance().onDeviceListReceived(true, list, null);
        // Idling lets posted registration work finish before the current device is read.
        ShadowLooper.idleMainLooper();
        return DeviceManager.getInstance().getCurrentDevice();
    }
}
