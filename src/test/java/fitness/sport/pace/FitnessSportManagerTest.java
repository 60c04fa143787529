/*
 * Covers the phone side of an outdoor run started from the watch. A DeviceModel2 proxy answers
 * with an id, a name, hashing and identity equality, and with zero, false or null for everything
 * else. The manager gets a start record, then takes GPS fixes spaced three seconds apart on the
 * looper clock, and reports PhoneSportData to a listener. A second test feeds fixes straight into
 * DistancePaceCalculator and checks that speed agrees with pace.
 */
package fitness.sport.pace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;

import device.base.DeviceModel2;

import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.WearSportData;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import m4.l.m.e.d.u.model.SportRecord;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** An outdoor run the watch starts: the phone's GPS fixes become distance sent back as phone sport data. */
@RunWith(RobolectricTestRunner.class)
public class FitnessSportManagerTest {

    static DeviceModel2 watch(String did) {
        return (DeviceModel2) Proxy.newProxyInstance(DeviceModel2.class.getClassLoader(),
                new Class<?>[]{DeviceModel2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDid": return did;
                        case "getName": return "watch";
                        // Without these two cases the default branch would give hashCode 0 and
                        // equals false even for the same proxy; here equality is identity.
                        case "hashCode": return did.hashCode();
                        case "equals": return proxy == args[0];
                        default:
                            // Primitive return types get zero or false, because returning null
                            // from a proxy handler for a primitive return type throws
                            // NullPointerException.
                            Class<?> t = method.getReturnType();
                            if (t == boolean.class) return false;
                            if (t == int.class) return 0;
                            if (t == long.class) return 0L;
                            return t == float.class ? (Object) 0f : null;
                    }
                });
    }

    @Test
    public void gpsFixesDuringAWatchStartedRunAddUpToDistance() throws Exception {
        Context context = WearableApplication.getInstance();
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FitnessSportManager manager = FitnessSportManager.getInstance(watch("run-watch"));
        List<PhoneSportData> sent = new CopyOnWriteArrayList<>();
        manager.addDataListener(new SportDataListener() {
            @Override public void onLocationResult(SportLocationResult r) { }
            @Override public void onPhoneSportData(PhoneSportData d) { sent.add(d); }
            @Override public void onSportLocationData(WearSportData d) { }
        });
        long start = 1_700_000_000L;
        // Passing a record with sport state 1 through removeRecord is what starts recording here,
        // as the next assertion checks.
        manager.removeRecord(new SportRecord.Builder().setTimestamp(start).setSportType(1).setSportState(1).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isRecording());

        for (int i = 0; i <= 8; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9 + i * 0.0001); // about 11 m north every 3 s
            fix.setLongitude(116.3);
            fix.setAccuracy(5);
            // The fix times are start seconds plus 3·i, converted to milliseconds, so consecutive
            // fixes are exactly three seconds apart.
            fix.setTime((start + 3 * i) * 1000);
            // Advancing the looper 3 s moves SystemClock too, so the elapsed-realtime stamp set on
            // the next line follows the same three-second spacing as the fix time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            // The short real sleep gives work on other threads time to deliver data to the
            // listener before the next fix.
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sent.size() >= 3);
        PhoneSportData last = sent.get(sent.size() - 1);
        // Nine fixes span eight steps of 0.0001° latitude, about 8 × 11 m ≈ 89 m; the bounds allow
        // for fixes that were not counted toward the distance.
        assertTrue("distance " + last.distance, last.distance > 10 && last.distance < 90);
        // The first report is sent before any distance has built up, so it must be exactly 0.
        assertEquals(0, sent.get(0).distance);
    }

    /** Pace and speed over the last 20 s of fixes: seconds per kilometre and kilometres per hour. */
    @Test
    public void speedIsTheDistanceCoveredOverTheTimeTaken() {
        // Five fixes 5 s apart cover 20 s and about 44 m, which gives a pace near 20 / 0.044 ≈ 450
        // s/km and a speed near 3600 / 450 = 8 km/h.
        DistancePaceCalculator calculator = new DistancePaceCalculator();
        long start = 1_700_000_000L;
        for (int i = 0; i <= 4; i++) {
            com.xiaomi.wearable.fitness.parser.sport.gps.data.Location fix =
                    new com.xiaomi.wearable.fitness.parser.sport.gps.data.Location();
            fix.timeStamp = start + 5 * i;
            fix.latitude = 39.9 + i * 0.0001; // about 11 m north every 5 s
            fix.longitude = 116.3;
            calculator.addLocationDistance(fix);
        }
        // The window is measured at start + 20, the time of the last fix, so every one of the five
        // fixes falls within the 20 s.
        int[] paceAndSpeed = calculator.calculatePaceAndSpeed(start + 20);

        assertTrue("pace " + paceAndSpeed[0], paceAndSpeed[0] > 300 && paceAndSpeed[0] < 900);
        // Speed must match 3600 divided by the pace within 1, so the two values must come from the
        // same distance and time.
        assertEquals(3600f / paceAndSpeed[0], paceAndSpeed[1], 1f);
    }
}
