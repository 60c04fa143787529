/*
 * Converts a RecordEntity row into a DailyNightSleepRecord and puts it into a Bundle as a
 * Serializable. It writes the bundle to a Parcel, reads it back, and checks the time, device id,
 * duration and the first sleep item's end. Parcelling forces the record through Java
 * serialization, which a bundle kept in memory would not do.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.xiaomi.wearable.common.db.table.RecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A night sleep record handed to its page in a bundle, and the bundle parcelled and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyNightSleepRecordTest {

    @Test
    public void recordSurvivesParcelledBundle() {
        RecordEntity row = new RecordEntity();
        row.realmSet$did("did-1");
        row.realmSet$time(1_700_000_000L);
        // values holds the JSON that convert parses: a duration of 420 and one item whose end is
        // 20.
        row.realmSet$values("{\"duration\":420,\"items\":[{\"state\":3,\"start\":10,\"end\":20}]}");
        Bundle bundle = new Bundle();
        bundle.putSerializable("night_sleep_record", DailyNightSleepRecord.convert(row));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // setDataPosition(0) rewinds the parcel so readBundle starts at what was just written.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the bundle can find the record's classes when it
        // reads them back.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        DailyNightSleepRecord record = (DailyNightSleepRecord) read.getSerializable("night_sleep_record");

        assertEquals(1_700_000_000L, record.time);
        assertEquals("did-1", record.did);
        assertEquals(420, record.duration);
        // The item's "end" of 20 in the JSON is expected to arrive as endTime.
        assertEquals(20, record.sleepItems.get(0).endTime);
    }
}
