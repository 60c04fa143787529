/*
 * Runs BleBridge under Robolectric against a StandInWatch built from one address, one name and
 * three UUIDs. setUp starts the bridge host and powers the watch on for each test. Each test
 * starts an action through callbacks, then calls settle to advance the main looper and give
 * background threads time, and only then asserts. One test checks that a scan maps the advertised
 * name to a catalogued product. Another connects and sends a request through BleTransport. The
 * last closes a connected link.
 */
package app.bluetooth.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.callback.DeviceScanListener;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.common.util.LocaleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.wear.transport.BleTransport;
import app.wear.transport.Response;
import product.cache.ProductCache;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

/** Scan, GATT connect and request/response messaging with the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BleBridgeWatchTest {
    /**
     * The same service and the two characteristics TX and RX are given to the watch, to
     * connectWithOptions as service/characteristic pairs, and to the transport's PrivateUUID. They
     * must stay the same in all three places.
     */
    static final UUID SERVICE = UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb");
    static final UUID TX = UUID.fromString("00000051-0000-1000-8000-00805f9b34fb");
    static final UUID RX = UUID.fromString("00000052-0000-1000-8000-00805f9b34fb");

    private StandInWatch watch;

    @Before
    public void setUp() {
        BridgeHost.start();
        watch = new StandInWatch("C8:0F:10:00:00:01", "Watch S1", SERVICE, TX, RX);
        watch.powerOn();
    }

    /** Runs the main looper and lets the bridge's matching thread finish. */
    private static void settle() throws InterruptedException {
        // Each of the 20 rounds advances 500 ms of looper time, 10 s in all, and sleeps 10 ms of
        // real time so that work on other threads can run between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    @Test
    public void scanReportsTheAdvertisingWatchAsItsCataloguedProduct() throws Exception {
        // the product catalogue as the app saved it from the server
        File config = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "config");
        config.mkdirs();
        // The file is config/product_<language>.json in the app's files directory, with the
        // language taken from LocaleUtils.getLanguageOrEnglish().
        try (FileWriter w = new FileWriter(new File(config, "product_" + LocaleUtils.getLanguageOrEnglish() + ".json"))) {
            // blt_name "Watch S1" matches both the scan's name filter and the watch's name. pd_id
            // 700 and the model are the values asserted after the scan.
            w.write("{\"code\":0,\"result\":{\"list\":[{\"model\":\"standin.watch.s1\",\"pd_id\":700,\"pd_type\":2,\"blt_name\":\"Watch S1\"}]}}");
        }
        // The catalogue is loaded before scanning so that a found device can be matched to its
        // product.
        ProductCache.getInstance().loadOnCreate();

        List<BleDevice> found = new ArrayList<>();
        // The scan filters by the name "Watch S1", and null is passed for the service ids. Devices
        // go into found, and any scan error fails the test from inside the callback.
        BleBridge.getInstance().scanByNameAndServiceIds(Arrays.asList("Watch S1"), null, new DeviceScanListener() {
            @Override
            public void onDeviceFound(BleDevice device) {
                found.add(device);
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onScanError(int code) {
                throw new AssertionError("scan error " + code);
            }
        });
        // The watch advertises only after the listener is registered, so the scan is already
        // running when the advert arrives.
        watch.advertise();
        settle();

        // Exactly one entry means the advert was reported once and matched the catalogued product.
        assertEquals(1, found.size());
        assertEquals(700, found.get(0).productId);
        assertEquals("standin.watch.s1", found.get(0).model);
        assertEquals(watch.address, found.get(0).scanResult.getDevice().getAddress());
    }

    @Test
    public void requestOverTheConnectedLinkIsAnsweredByKindAndCount() throws Exception {
        // a watch paired with the phone: the link enables the watch's notifications once bonded
        watch.pairWithPhone();
        // A one-element array lets the anonymous callback store the connected GATT where the test
        // body can read it.
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        BleBridge.getInstance().connectWithOptions(watch.address, false, true,
                Arrays.asList(new Pair<>(SERVICE, TX), new Pair<>(SERVICE, RX)), new BleCallback<BluetoothGatt>() {
                    @Override
                    public void onResponse(BluetoothGatt data) {
                        gatt[0] = data;
                    }

                    @Override
                    public void onFailure(int code) {
                        throw new AssertionError("connect failed " + code);
                    }
                });
        settle();
        assertNotNull(gatt[0]);

        ProductModel.PrivateUUID uuids = new ProductModel.PrivateUUID();
        uuids.service = SERVICE.toString();
        uuids.protoTX = TX.toString();
        uuids.protoRX = RX.toString();
        // "did-1" is just the id given to the transport. The link is found by the watch address
        // and the UUIDs set above.
        BleTransport transport = new BleTransport("did-1", watch.address, uuids);
        transport.onStart();
        Payload request = new Payload();
        // The watch's reply is expected to carry the same kind and count, so KIND_2 and 3 are what
        // the last two assertions check.
        request.kind = Payload.KIND_2;
        request.count = 3;
        Response[] response = new Response[1];
        transport.sendPacket(request, true, r -> response[0] = r);
        settle();

        // Exactly one request reached the watch, so the request was not sent twice.
        assertEquals(1, watch.requests.size());
        assertNotNull(response[0]);
        assertTrue(response[0].isOk());
        assertEquals(Payload.KIND_2, response[0].getPacket().kind);
        assertEquals(3, response[0].getPacket().count);
    }

    @Test
    public void closeEndsTheLink() throws Exception {
        watch.pairWithPhone();
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        BleBridge.getInstance().connectWithOptions(watch.address, false, true,
                Arrays.asList(new Pair<>(SERVICE, TX), new Pair<>(SERVICE, RX)), new BleCallback<BluetoothGatt>() {
                    @Override
                    public void onResponse(BluetoothGatt data) {
                        gatt[0] = data;
                    }

                    @Override
                    public void onFailure(int code) {
                        throw new AssertionError("connect failed " + code);
                    }
                });
        settle();
        assertNotNull(gatt[0]);
        assertTrue(BleBridge.getInstance().getGattClient(watch.address).isConnected());

        // The same one-element-array trick records that close reported success.
        boolean[] closed = new boolean[1];
        BleBridge.getInstance().close(watch.address, new BleCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                closed[0] = true;
            }

            @Override
            public void onFailure(int code) {
                throw new AssertionError("close failed " + code);
            }
        });
        settle();

        assertTrue(closed[0]);
        // getGattClient still returns a client for the address after close, but that client now
        // reports it is not connected.
        assertFalse(BleBridge.getInstance().getGattClient(watch.address).isConnected());
    }
}
