/*
 * Decodes body-scale readings three ways. An advert is scanned from a StandInBand and parsed by
 * AdvData. A short reading is parsed directly by WeightProfile.parseWeightAdvData. A 20-byte
 * long-format record is parsed by ProfileUtils.parseWeightData. Each test builds the bytes by hand
 * and checks the weight, unit, flags and time stamp on the resulting WeightData.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import standin.band.StandInBand;

/** A body-composition scale's advert (service 0x181B) is scanned and decoded into a weight reading. */
@RunWith(RobolectricTestRunner.class)
public class WeightProfileTest {

    @Test
    public void readsWeightAndImpedanceFromTheScaleAdvert() {
        StandInBand scale = new StandInBand("C8:0F:10:00:00:51", "Body Scale");
        scale.powerOn();
        List<ScanResult> found = new ArrayList<>();
        // The scan starts before the advert and no settle follows. found is read straight after
        // advertise, so the result must already have been delivered by then.
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found.add(result);
            }
        });
        // stable kg reading with impedance: 2026-12-14 09:30:15, impedance 500, 70.5 kg (14100 / 200)
        byte[] reading = {0x04, 0x02, (byte) 0xEA, 0x07, 12, 14, 9, 30, 15, (byte) 0xF4, 0x01, 0x14, 0x37};
        // The weight bytes 0x14, 0x37 read little-endian give 0x3714 = 14100, and 14100 / 200 =
        // 70.5. The impedance bytes 0xF4, 0x01 give 0x01F4 = 500.
        scale.advertise(Collections.singletonMap(0x181B, reading), 0, null);

        AdvData adv = AdvData.parse(found.get(0).getScanRecord().getBytes());

        WeightData weight = adv.weightData;
        assertNotNull(weight);
        assertEquals(70.5f, weight.getWeight(), 0.001f);
        assertEquals(0, weight.getUnit());
        assertEquals(500, weight.getImpedance());
        assertTrue(weight.isBodyFlag());
        assertTrue(weight.isStableFlag());
        // The expected time is built with GregorianCalendar in the default time zone, so the
        // reading's fields are taken as local time.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 30, 15).getTimeInMillis(), weight.getTimeStamp());
    }

    @Test
    public void overloadKeepsTheRawValueAndClearsTheFault() {
        // The weight bytes 0xF0, 0xFF read little-endian give 0xFFF0, which the assertion expects
        // unscaled, with no division applied.
        byte[] reading = {0x01, 0x20, (byte) 0xEA, 0x07, 12, 14, 9, 30, 15, 0, 0, (byte) 0xF0, (byte) 0xFF};
        WeightData weight = WeightProfile.parseWeightAdvData(reading, false, false);
        assertEquals(0xFFF0, weight.getWeight(), 0f);
        assertEquals(0, weight.getUnit());
        assertFalse(weight.isMeasureFault());
    }

    @Test
    public void longFormatRecordIsMeasuringOnlyWhileWeighingInStageOne() {
        // flags: /100 (bit 0), stage 1 (bit 1), weight, BMI, unit, status and user present
        int flag = 0x01 | 0x02 | 0x08 | 0x10 | 0x20 | 0x40 | 0x80;
        // Packs the time into 40 bits. The year takes bits 0..12, the month starts at bit 13, the
        // day at 17, the hour at 22, the minute at 28 and the second at 34, ending at bit 39.
        long time = 2026 | (12L << 13) | (14L << 17) | (9L << 22) | (30L << 28) | (15L << 34);
        byte[] record = new byte[20];
        record[0] = (byte) flag;
        // Written low byte first into record[1..5].
        for (int i = 0; i < 5; i++) {
            record[1 + i] = (byte) (time >> (8 * i));
        }
        // Low byte first: bytes 6 and 7 together form 0x1B8A.
        record[6] = (byte) 0x8A; // 7050 / 100 = 70.5
        record[7] = 0x1B;
        // The status sits at index 12. The same record is parsed again below with only this byte
        // changed, so isMeasuring depends on the status alone.
        record[12] = WeightStatus.MEASURING_WEIGHT;

        WeightData weight = ProfileUtils.parseWeightData(record, true, false);
        assertEquals(70.5f, weight.getWeight(), 0.001f);
        assertTrue(weight.isMeasuring());
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 30, 15).getTimeInMillis(), weight.getTimeStamp());

        record[12] = WeightStatus.MEASURING_FINISHED;
        weight = ProfileUtils.parseWeightData(record, true, false);
        assertFalse(weight.isMeasuring());
        assertTrue(weight.isFinished());
        // A 12-byte record parsed with the long-format argument false gives null.
        assertNull(ProfileUtils.parseWeightData(new byte[12], false, false));
    }
}
