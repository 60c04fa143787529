package app.realm.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's default Realm (set up in WearableApplication.onCreate) opened over a version-1 file. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DatabaseProviderTest")
public class DatabaseProviderTest {

    @Test
    public void oldFileIsMigratedStepByStepWhenTheDefaultRealmOpens() {
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        DynamicRealm old = DynamicRealm.getInstance(
                new RealmConfiguration.Builder().name("weardb.realm").schemaVersion(1).build());
        old.beginTransaction();
        old.getSchema().create("FitnessDataRealmModel").addField("key", String.class, new FieldAttribute[0]);
        old.createObject("FitnessDataRealmModel").set("key", "watch_steps_report");
        old.commitTransaction();
        old.close();

        Realm realm = DatabaseProvider.getRealm();
        RealmSchema schema = realm.getSchema();
        long version = realm.getVersion();
        realm.close();

        assertEquals(10, version);
        assertTrue(schema.contains("FaceBlePhoto"));
        assertTrue(schema.contains("CursePeriod"));
        assertEquals("id", schema.get("SettingDeviceItemInfo").getPrimaryKey());
        assertTrue(schema.get("SettingDeviceItemInfo").hasField("isBig"));
        assertTrue(schema.get("SportConfigModel").hasField("isNotifyKm"));
        DynamicRealm migrated = DynamicRealm.getInstance(Realm.getDefaultConfiguration());
        DynamicRealmObject row = migrated.where("FitnessDataRealmModel").findFirst();
        migrated.close();
        assertEquals(28800, row.getInt("zoneOffset"));
    }
}
