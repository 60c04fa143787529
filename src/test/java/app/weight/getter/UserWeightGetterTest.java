package app.weight.getter;

import static org.junit.Assert.assertEquals;

import app.fitness.data.FitnessDataRepositoryTest;
import app.fitness.db.LastSyncTimeStore;
import app.weight.getter.cache.WeightRecordDb;
import app.weight.getter.model.WeightRecordResult;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.WeightRecord;

import app.fitness.RunOnceApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Weight records as the weight screen reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RunOnceApplication.class)
public class UserWeightGetterTest {

    @Test
    public void savedRecordsAreListedFromTheCacheWithinThirtyMinutes() {
        WeightRecordDb.saveRecord(new WeightRecord(1_700_000_000L, 61.5f));
        WeightRecordDb.saveRecord(new WeightRecord(1_700_086_400L, 61.0f));
        WeightRecordDb.saveRecord(new WeightRecord(0, 1_600_000_000L));
        LastSyncTimeStore.saveRecord(new FitnessDataModel.GetFitnessDataParam.Builder()
                .key("watch_weight_record").tag("times").build());

        WeightRecordResult result = FitnessDataRepositoryTest.await(
                UserWeightGetter.getInstance().getWeightRecords(UserWeightGetter.INVALID_TIME));

        assertEquals(2, result.records.size());
        assertEquals(1_600_000_000L, result.lastTime);
    }

    @Test
    public void recordsAfterAGivenTimeLeaveOutOlderOnesAndTheMarkerRow() {
        WeightRecordDb.saveRecord(new WeightRecord(100, 70f));
        WeightRecordDb.saveRecord(new WeightRecord(200, 69f));
        WeightRecordDb.saveRecord(new WeightRecord(0, 50));

        assertEquals(1, WeightRecordDb.queryRecordsAfter(100).size());
        assertEquals(69f, WeightRecordDb.queryRecordsAfter(100).get(0).getWeight(), 0f);
    }
}
