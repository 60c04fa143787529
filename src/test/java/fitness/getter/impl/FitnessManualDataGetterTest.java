/*
 * Writes two manual heart-rate samples for one day straight into the local fitness record database
 * and reads them back through the manual data getter for the same key. The getter must return one
 * report for the day that holds the newest reading, plus a summary entry that lists both samples.
 */
package fitness.getter.impl;

import static org.junit.Assert.assertEquals;

import app.fitness.db.FitnessRecordDbHelper;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.FitnessDataModel.GetFitnessDataParam;
import com.xiaomi.wearable.common.db.table.FitnessSampleRecord;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import app.fitness.daily.cache.FinalRecordEntry;
import com.xiaomi.wearable.fitness.getter.daily.report.ManualReport;

import java.util.List;
import java.util.Map;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Manual heart-rate samples stored as the online path stores them, read back as the HR page asks. */
@RunWith(RobolectricTestRunner.class)
public class FitnessManualDataGetterTest {
    /**
     * Epoch seconds, and a multiple of 86400, so this is midnight UTC. At the +28800 s zone the
     * param uses, that is 08:00 local time.
     */
    private static final long DAY = 1_700_006_400L;

    /**
     * Each sample takes its did and zone offset from the same param the read uses. The values JSON
     * carries only the hrm field.
     */
    private static void storeSample(GetFitnessDataParam param, long time, int hrm) {
        FitnessDataModel.Result r = new FitnessDataModel.Result();
        r.key = "normezo_manual_heartrate_record";
        r.did = param.did;
        r.time = time;
        r.values = "{\"hrm\":" + hrm + "}";
        FitnessRecordDbHelper.upsertRecord(new FitnessSampleRecord(r, param.zoneOffset));
    }

    @Test
    public void samplesOfOneDayBecomeOneReportWithTheNewestReading() {
        // The window runs from DAY-3600 to DAY+10800, so both samples (DAY+60 and DAY+7200) fall
        // inside it. In local time they are 08:01 and 10:00 on the same calendar day, which is why
        // they form a single report.
        GetFitnessDataParam param = new GetFitnessDataParam.Builder().tag("days").did("band-1").timeZoneOffsetInSecond(28800)
                .timeIntervalInSeconds(DAY - 3600, DAY + 3 * 3600).build();
        storeSample(param, DAY + 60, 72);
        storeSample(param, DAY + 7200, 88);

        Map<FitnessDataKey, List<Object>> data =
                FitnessManualDataGetter.getInstance().getCacheRecords(param, "normezo_manual_heartrate_record");

        List<Object> reports = data.get(FitnessDataKey.NormezoManualHrReport);
        assertEquals(1, reports.size());
        // 88 belongs to the later sample (DAY+7200), so the report takes the newest reading rather
        // than the first one stored.
        assertEquals(88, ((ManualReport) reports.get(0)).manualItem.hrm);
        assertEquals(2, ((FinalRecordEntry) data.get(FitnessDataKey.NormezoManualHrSummary).get(0)).records.get(0).manualItems.size());
    }
}
