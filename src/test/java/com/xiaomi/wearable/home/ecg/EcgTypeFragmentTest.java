package com.xiaomi.wearable.home.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.MessageNano;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sport.launch.LaunchSportTest;
import localserver.LocalServer;
import proto.payload.MessageTypes;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;


/** ECG on the watch: pick the measuring type, read the preparation, start the measure page with that type. */
@RunWith(DeviceScreens.Runner.class)
public class EcgTypeFragmentTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() then carries the port it got.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the stop, so nothing built afterwards is pointed at a
        // server that is gone.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void pickedTypeGoesToTheMeasurePage() throws Exception {
        DeviceScreens.bind(2);
        EcgTypeFragment page = DeviceScreens.open(EcgTypeFragment.class, null);
        View root = page.getView();
        root.findViewById(R.id.layout_fitting).performClick();
        // Runs the main-thread work the click left pending, so the fitting selection is in place
        // before start is pressed.
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.btn_start_ecg_measure).performClick();
        FragmentParams next = DeviceScreens.nextParams(page.requireActivity());
        assertEquals(EcgMeasureFragment.class.getName(), next.getClassName());
        // The fitting row is expected to travel to the measure page as type 1 under
        // key_ecg_selected_type.
        assertEquals(1, next.getBundle().getInt("key_ecg_selected_type"));
    }

    /**
     * The linked watch streams 4 s of ECG (a beat every 0.8 s) and ends the measure. Native graphics:
     * the wave view copies bitmaps per sample, which the legacy canvas records as ever longer text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void measureOnTheWatchEndsWithItsHeartRateAndAnUploadedRecord() throws Exception {
        StandInWatch watch = LaunchSportTest.linkWatch(null);
        EcgTypeFragment type = DeviceScreens.open(EcgTypeFragment.class, null);
        type.getView().findViewById(R.id.layout_fitting).performClick();
        ShadowLooper.idleMainLooper();
        type.getView().findViewById(R.id.btn_start_ecg_measure).performClick();
        // The measure page gets the very bundle the type page produced, so it starts with the
        // picked type.
        EcgMeasureFragment page = DeviceScreens.open(EcgMeasureFragment.class, DeviceScreens.nextParams(type.requireActivity()).getBundle());
        TextView status = page.getView().findViewById(R.id.ecg_measure_status);
        // Samples are only sent once the status shows the running text, so none arrive before the
        // measure has started.
        settle(() -> status.getText().toString().equals(page.getString(R.string.ecg_measure_running)));

        // Four blocks of 250 little-endian 16-bit samples, 500 bytes each, give the 4 s of the doc
        // comment, which works out to 250 samples per second.
        for (int block = 0; block < 4; block++) {
            ByteBuffer samples = ByteBuffer.allocate(500).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < 250; i++) {
                // The index runs over all 1000 samples, so the 1000-valued spikes fall at 0, 200,
                // 400, 600 and 800. That is one spike every 200 samples, which is 0.8 s at 250 per
                // second, across block edges too (block 1 holds its spike at i = 150).
                samples.putShort((short) ((block * 250 + i) % 200 == 0 ? 1000 : 0));
            }
            MessageTypes.Payload ecg = new MessageTypes.Payload();
            // Each block is numbered through version, from 0 to 3 in sending order.
            ecg.version = block;
            ecg.data = samples.array();
            send(watch, 34, new MessageTypes.Event2().setPayload(ecg));
        }
        // A beat every 0.8 s is 60 / 0.8 = 75 beats per minute, the rate the status must show.
        String heartRate = page.getString(R.string.ecg_measure_heart_rate, 75L);
        settle(() -> status.getText().toString().equals(heartRate));
        assertEquals(heartRate, status.getText().toString());

        // The Mode event ends the measure. The page is then expected to upload its record, which
        // the wait below looks for.
        MessageTypes.Mode stop = new MessageTypes.Mode();
        stop.mode = 1;
        send(watch, 33, new MessageTypes.Event2().setMode(stop));
        settle(() -> uploaded("watch_ecg_report"));
        assertTrue(uploaded("watch_ecg_report"));
    }

    /**
     * Wraps the event as the value of a Payload with the given kind and count, serializes it with
     * MessageNano, and hands the bytes to the watch's notifyReply. The app then receives it as a
     * reply from the watch.
     */
    private static void send(StandInWatch watch, int count, MessageTypes.Event2 event) {
        Payload payload = new Payload();
        payload.kind = 8;
        payload.count = count;
        payload.setValueTypeTen(event);
        watch.notifyReply(MessageNano.toByteArray(payload));
    }

    /**
     * Scans every request the server has recorded. For paths ending in report_data, it parses the
     * "data" parameter as a JSON object and looks through its "datas" array for an entry whose
     * "key" matches. It returns false when no request has one.
     */
    private static boolean uploaded(String key) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("report_data")) {
                for (JsonElement point : JsonParser.parseString(request.params.get("data")).getAsJsonObject().getAsJsonArray("datas")) {
                    if (key.equals(point.getAsJsonObject().get("key").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Polls for up to 60 s of wall time. Each round advances the main looper by 10 ms of shadow
     * time and sleeps 10 ms of real time, so both posted UI work and background threads move on.
     * It returns quietly on timeout, which is why callers assert afterwards.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
