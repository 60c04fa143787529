/*
 * Writes a steps row into a dedicated Realm file, reads it back by key and tag, detaches it and
 * converts it to a StepsRecord. It checks the device id, the time and the order of the step
 * entries; a second test checks that an empty row converts to null.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.db.table.RecordEntity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stored daily steps row read back and turned into the record the data screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepsRecordTest {

    @Test
    public void storedStepsRowBecomesStepsRecord() {
        // Realm.init must run before any Realm instance is opened.
        Realm.init(ApplicationProvider.getApplicationContext());
        // A named file keeps this row apart from any other Realm file.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("steps-test.realm").build());
        RecordEntity row = new RecordEntity();
        // The realmSet$ accessors set the fields on an object that is not yet managed.
        row.realmSet$key("watch_steps_report");
        row.realmSet$did("did-1");
        row.realmSet$time(1_700_000_000L);
        row.realmSet$tag("days");
        // Two entries with time 2 listed first, so the test can tell whether conversion keeps
        // stored order.
        row.realmSet$values("[{\"time\":2,\"steps\":40},{\"time\":1,\"steps\":30}]");
        // copyToRealm must run inside a write transaction.
        realm.executeTransaction(r -> r.copyToRealm(row));

        // findFirst returns null if no row matches, which would fail in the conversion step.
        RecordEntity stored = realm.where(RecordEntity.class)
                .equalTo("key", "watch_steps_report").equalTo("tag", "days").findFirst();
        // copyFromRealm gives a detached copy, so the record stays readable after the Realm is
        // closed.
        StepsRecord record = StepsRecord.convert(realm.copyFromRealm(stored));
        realm.close();

        assertEquals("did-1", record.getDid());
        assertEquals(1_700_000_000L, record.time);
        assertEquals(2, record.steps.size());
        // The first entry is still the time-2 one, so conversion keeps stored order and does not
        // sort by time.
        assertEquals(2, record.steps.get(0).timeOffset);
        assertEquals(40, record.steps.get(0).steps);
    }

    @Test
    public void rowWithoutValuesGivesNoRecord() {
        // A row without values yields null rather than an empty record.
        assertNull(StepsRecord.convert(new RecordEntity()));
    }
}
