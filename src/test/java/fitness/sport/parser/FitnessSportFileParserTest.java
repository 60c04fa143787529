/*
 * Builds an indoor-run sport report from a record entity, writes a matching record file, and reads
 * it back through the repository's sport report summary, which parses the file into per-second
 * series. Both tests give the file the id taken from the report's fitness data id with file type
 * 0. The first test saves the file locally. The second only uploads it to the local server through
 * the uploader and expects the summary to be built from there.
 */
package fitness.sport.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import app.fitness.data.FitnessDataRepository;
import app.fitness.data.FitnessDataRepositoryTest;
import app.fitness.uploader.ServerUploader;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.sync.uploader.data.SyncResult;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stored indoor-run record file parsed into the per-second series the sport detail page draws. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.FitnessSportFileParserTest")
public class FitnessSportFileParserTest {

    /**
     * Shared by both tests and stopped only after the class finishes.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The free port's url is published as wearable.server before the uploader runs.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }
    /**
     * Used as the entity time, as the timestamp in its values JSON, and as the start time written
     * into the file.
     */
    private static final int START = 1_700_000_000;

    /**
     * The entity is converted through the IndoorRunning key. Its timestamp matches START, and its
     * timezone and version are fixed in the values JSON.
     */
    private static SportBasicReport report() {
        RecordEntity entity = new RecordEntity();
        entity.setKey("watch_sport_indoor_running");
        entity.setDid("did-s");
        entity.setTime(START);
        entity.setValues("{\"timestamp\":" + START + ",\"timezone\":32,\"version\":1}");
        return (SportBasicReport) FitnessDataKey.IndoorRunning.convert(entity);
    }

    /**
     * Layout: the id's own bytes as a header, two validity bytes, then a sample count of 3 and the
     * start time as 4-byte little-endian ints, then three 3-byte samples. The allocation of head +
     * 2 + 8 + 9 is exact, so adding a field without enlarging it makes put throw
     * BufferOverflowException.
     */
    private static byte[] recordFile(FdsQuery id) {
        byte[] head = id.toBytes();
        // validity: calories+steps byte, heart-rate byte; distance byte
        ByteBuffer file = ByteBuffer.allocate(head.length + 2 + 8 + 3 * 3).order(ByteOrder.LITTLE_ENDIAN)
                .put(head).put((byte) 0xEC).put((byte) 0xC0).putInt(3).putInt(START);
        for (int i = 0; i < 3; i++) {
            file.put((byte) 0x25).put((byte) 120).put((byte) 30); // 2 kcal 5 steps, 120 bpm, 3.0 m
        }
        return file.array();
    }

    @Test
    public void recordFileGivesHeartRateStepsAndDerivedPace() {
        SportBasicReport report = report();
        FdsQuery id = report.createFitnessDataId().toBuilder().setFileType(0).build();
        FitnessFileUtils.saveFitnessFile(WearableApplication.getInstance(), "did-s", id, recordFile(id));

        // All three samples come back as HRM points, with 120 as the first value, and the steps
        // series holds 5 at its third point.
        Map<SportParserDataKey, Object> result = FitnessDataRepositoryTest.await(
                FitnessDataRepository.getInstance().getSportReportSummary(report));

        SportFloatValues hrm = (SportFloatValues) result.get(SportParserDataKey.TypeHRM);
        assertEquals(3, hrm.valueMap.size());
        assertEquals(120f, hrm.valueMap.valueAt(0).value, 0f);
        assertEquals(5f, ((SportFloatValues) result.get(SportParserDataKey.TypeSteps)).valueMap.valueAt(2).value, 0f);
        // Pace and step frequency have no field of their own in the file, so their presence shows
        // that the parser derives them.
        assertTrue(result.containsKey(SportParserDataKey.TypePace));
        assertTrue(result.containsKey(SportParserDataKey.TypeStepsFrequency));
    }

    /** A record file that the sync uploaded to file storage comes back from there on a phone that doesn't hold it. */
    @Test
    public void uploadedRecordFileIsDownloadedForItsReport() throws Exception {
        // This test saves no file itself. It uploads the same bytes, checks that the upload
        // succeeded, and then expects three HRM points in the summary.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        SportBasicReport report = report();
        FdsQuery id = report.createFitnessDataId().toBuilder().setFileType(0).build();
        SyncResult uploaded = FitnessDataRepositoryTest.await(ServerUploader.upload("did-s", id, recordFile(id)));
        assertTrue(uploaded.isSuccess);

        Map<SportParserDataKey, Object> result = FitnessDataRepositoryTest.await(
                FitnessDataRepository.getInstance().getSportReportSummary(report));
        assertEquals(3, ((SportFloatValues) result.get(SportParserDataKey.TypeHRM)).valueMap.size());
    }
}
