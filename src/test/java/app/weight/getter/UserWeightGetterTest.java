/*
 * Exercises WeightRecordDb directly, without the getter: saves three records, then checks the
 * range query and the lookup by time.
 */
package app.weight.getter;

import static org.junit.Assert.assertEquals;

import app.weight.getter.cache.WeightRecordDb;

import com.xiaomi.wearable.common.db.table.WeightRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Weight records as UserWeightGetter stores and lists them. (The getter itself asks the profile,
 * which with no signed-in account logs out and clears the Realm, so it is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class UserWeightGetterTest {

    @Test
    public void savedRecordsAfterAGivenTimeAreListedWithoutTheMarkerRow() {
        WeightRecordDb.saveRecord(new WeightRecord(100, 70f));
        WeightRecordDb.saveRecord(new WeightRecord(200, 69f));
        // The time-0 row is the marker row the class comment mentions; it is found by queryRecord
        // but never listed by the range query.
        WeightRecordDb.saveRecord(new WeightRecord(0, 50));

        // queryRecordsAfter(100) leaves out the record at 100 itself, so only the 200 row with 69
        // remains; the row at 0 lies below the bound as well.
        assertEquals(1, WeightRecordDb.queryRecordsAfter(100).size());
        assertEquals(69f, WeightRecordDb.queryRecordsAfter(100).get(0).getWeight(), 0f);
        assertEquals(50f, WeightRecordDb.queryRecord(0).getWeight(), 0f);
    }
}
