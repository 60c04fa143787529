/*
 * Drives SportDataManager as a phone-recorded workout would. Each test selects a band device and
 * installs a listener that captures what the manager reports. A workout event then starts the
 * session, readings are fed in, each followed by a location fix, and onDataReceived(true, null)
 * ends it. The first test checks the summary's maximum and minimum heart rate. The second checks
 * the steps held in the low four bits of each record's cadence. Each test builds its own device
 * and listener because the manager comes from getInstance.
 */
package app.sport.data;

import static org.junit.Assert.assertEquals;

import app.bluetooth.connect.DeviceManager;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;

import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportReportData;
import fitness.sport.data.SportSessionListener;
import normezo.device.sync.NormezoWearDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The summary of a phone-recorded workout, built from the readings that came in during it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SportDataManagerTest")
public class SportDataManagerTest {

    @Test
    public void summaryKeepsHeartRatesAbove127() {
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-1";
        device.mac = "C8:0F:10:00:00:01";
        wear.updateDevice(device);
        // Made the selected device before the session starts, with its own id and address.
        DeviceManager.getInstance().selectDevice(wear);
        // One-element array so the anonymous listener can store the report; captured locals must
        // be effectively final.
        SportReportData[] summary = new SportReportData[1];
        SportDataManager manager = SportDataManager.getInstance();
        manager.setSportListener(new SportSessionListener() {
            public void onSportStart() { }
            public void onSportPause(int pausedAt) { }
            public void onSportRecordData(SportReportData record) { }
            public void onSportReportData(boolean validSport, SportReportData report) { summary[0] = report; }
            public void onSportRestart(int restartTime) { }
        });
        // Starts the session at that timestamp; the fix below is stamped one later.
        manager.onWorkoutEvent(1_700_000_000, 32, 6);
        SportLocationResult fix = new SportLocationResult.Builder(1_700_000_001).location(new Location()).build();

        // Each heart rate is followed by a fix, giving the sequence 150, 100, 120: maximum 150,
        // minimum 100.
        for (int heartRate : new int[]{150, 100, 120}) {
            manager.onHeartRateChanged(heartRate);
            manager.onLocationResult(fix);
        }
        // Ends the session; the listener receives the summary through onSportReportData.
        manager.onDataReceived(true, null);

        // The mask reads the field as unsigned: a byte holding 150 would read as -106 without it,
        // which is why 150 sits above 127.
        assertEquals(150, summary[0].maxHeartRate & 0xFF);
        assertEquals(100, summary[0].minHeartRate & 0xFF);
    }

    /** Each record's low four bits carry the steps since the record before. */
    @Test
    public void aRecordWithoutNewStepsCarriesNoSteps() {
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-2";
        device.mac = "C8:0F:10:00:00:02";
        wear.updateDevice(device);
        DeviceManager.getInstance().selectDevice(wear);
        List<SportReportData> records = new ArrayList<>();
        SportDataManager manager = SportDataManager.getInstance();
        manager.setSportListener(new SportSessionListener() {
            public void onSportStart() { }
            public void onSportPause(int pausedAt) { }
            public void onSportRecordData(SportReportData record) { records.add(record); }
            public void onSportReportData(boolean validSport, SportReportData report) { }
            public void onSportRestart(int restartTime) { }
        });
        manager.onWorkoutEvent(1_700_000_000, 32, 6);
        SportLocationResult fix = new SportLocationResult.Builder(1_700_000_001).location(new Location()).build();

        // Reports 3 steps before the first fix; nothing new arrives before the second fix.
        manager.onPhoneSportData(new PhoneSportData(0, 0, 0, 0f, 3, 0));
        manager.onLocationResult(fix);
        manager.onLocationResult(fix);
        manager.onDataReceived(true, null);

        // The low four bits hold up to 15 steps; the first record has the 3 reported and the
        // second must have 0 rather than repeat them.
        assertEquals(3, records.get(0).cadence & 0x0F);
        assertEquals(0, records.get(1).cadence & 0x0F);
    }
}
