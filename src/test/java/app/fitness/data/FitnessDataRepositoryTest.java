/*
 * Exercises FitnessDataRepository against steps records written straight into the local store.
 * storeSteps writes a record matching stepsParam's key, tag, device and time window. await
 * subscribes to the repository's Observable and pumps the main looper until a value or an error
 * arrives. Each test uses its own device id, so one test's rows never match another test's query.
 */
package app.fitness.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.fitness.db.FitnessDataDbHelper;
import app.fitness.db.LastSyncTimeStore;

import com.xiaomi.miot.core.api.model.FitnessDataModel.GetFitnessDataParam;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily data as the data tab asks for it: cache policy, typed reports, local delete. */
@RunWith(RobolectricTestRunner.class)
public class FitnessDataRepositoryTest {
    /**
     * A timestamp in seconds, as timeIntervalInSeconds takes it. stepsParam asks for DAY - 10 to
     * DAY + 10 and storeSteps writes at DAY, so every stored record falls inside the window.
     */
    private static final long DAY = 1_700_000_000L;

    /**
     * Success and error land in the same reference, and an error is rethrown as an AssertionError.
     * If nothing arrives within 120 seconds, the method returns null and the caller fails on it.
     */
    public static <T> T await(Observable<T> observable) {
        AtomicReference<Object> out = new AtomicReference<>();
        observable.subscribe(out::set, out::set);
        long end = System.currentTimeMillis() + 120_000;
        while (out.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        @SuppressWarnings("unchecked") T value = (T) out.get();
        return value;
    }

    private static GetFitnessDataParam stepsParam(String did) {
        return new GetFitnessDataParam.Builder().key("watch_steps_report").tag("days").did(did)
                .timeIntervalInSeconds(DAY - 10, DAY + 10).build();
    }

    private static void storeSteps(GetFitnessDataParam param, int steps) {
        RecordEntity entity = new RecordEntity();
        entity.setKey("watch_steps_report");
        entity.setDid(param.did);
        entity.setTime(DAY);
        entity.setTag("days");
        // Copied from the request, so the stored record agrees with the query in every field
        // stepsParam sets.
        entity.setZoneOffset(param.zoneOffset);
        entity.setValues("{\"steps\":" + steps + ",\"distance\":900,\"calories\":50}");
        FitnessDataDbHelper.saveFitnessData(entity);
    }

    @Before
    public void startUpWorkRuns() {
        // with no account the start logs out and clears the Realm; the screen opens after that
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshRequestRecordServesStoredStepsAsReports() {
        GetFitnessDataParam param = stepsParam("did-1");
        storeSteps(param, 1234);
        // With the request record saved, the test expects the stored 1234 steps back, parsed into
        // a StepsReport with its 900 distance.
        LastSyncTimeStore.saveRecord(param);

        Map<FitnessDataKey, List<Object>> data = await(FitnessDataRepository.getInstance().getFitnessData(param));

        StepsReport report = (StepsReport) data.get(FitnessDataKey.StepsReport).get(0);
        assertEquals(1234, report.steps);
        assertEquals(900, report.distance);
    }

    @Test
    public void failedOnlineFetchFallsBackToTheCache() {
        GetFitnessDataParam param = stepsParam("did-2");
        // No request record is saved here; the test expects the online fetch to fail and the
        // cached 77 steps to be served instead.
        storeSteps(param, 77);

        Map<FitnessDataKey, List<Object>> data = await(FitnessDataRepository.getInstance().getFitnessData(param));

        assertEquals(77, ((StepsReport) data.get(FitnessDataKey.StepsReport).get(0)).steps);
    }

    @Test
    public void deleteLocalFitnessDataRemovesOnlyThatDevicesRecords() {
        GetFitnessDataParam gone = stepsParam("did-3");
        GetFitnessDataParam kept = stepsParam("did-4");
        storeSteps(gone, 10);
        storeSteps(kept, 20);

        FitnessDataRepository.getInstance().deleteLocalFitnessData("did-3");
        // Runs any work the delete posted to the main looper before the queries check the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FitnessDataDbHelper.queryFitnessData(gone).isEmpty());
        assertEquals(1, FitnessDataDbHelper.queryFitnessData(kept).size());
    }
}
