/*
 * Writes old-format Realm files with the DynamicRealm API, then opens the app's Realm through
 * DatabaseProvider.getRealm so its migration runs, and reads the result back with a fresh
 * DynamicRealm. The first test starts from schema version 1 and checks that the file ends at
 * version 10, with classes and fields from later steps present and a value filled into a row that
 * existed before. The second starts from version 6 and checks that settings rows keep their values
 * under a joined id.
 */
package app.realm.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import com.xiaomi.wearable.app.setting.SettingKeys;
import com.xiaomi.wearable.common.db.table.DeviceRecord;
import com.xiaomi.wearable.common.db.table.UploadRecord;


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
        // Deleting the default file first means the old file written next is the one migrated,
        // whatever an earlier test left behind.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        DynamicRealm old = DynamicRealm.getInstance(
                new RealmConfiguration.Builder().name("weardb.realm").schemaVersion(1).build());
        old.beginTransaction();
        // One field is enough: the migration must add zoneOffset to this class, and the row
        // written next shows what value an existing row gets.
        old.getSchema().create("FitnessDataRealmModel").addField("key", String.class, new FieldAttribute[0]);
        old.createObject("FitnessDataRealmModel").set("key", "watch_steps_report");
        old.commitTransaction();
        old.close();

        // Opening through the provider is what runs the migration chain from version 1 upward.
        Realm realm = DatabaseProvider.getRealm();
        RealmSchema schema = realm.getSchema();
        long version = realm.getVersion();
        realm.close();

        assertEquals(10, version);
        assertTrue(schema.contains("FaceBlePhoto"));
        assertTrue(schema.contains("CursePeriod"));
        // SettingDeviceItemInfo was never created in the version-1 file, so its id key and isBig
        // field come from the migration alone.
        assertEquals("id", schema.get("SettingDeviceItemInfo").getPrimaryKey());
        assertTrue(schema.get("SettingDeviceItemInfo").hasField("isBig"));
        assertTrue(schema.get("SportConfigModel").hasField("isNotifyKm"));
        DynamicRealm migrated = DynamicRealm.getInstance(Realm.getDefaultConfiguration());
        DynamicRealmObject row = migrated.where("FitnessDataRealmModel").findFirst();
        migrated.close();
        // The row written at version 1 must hold 28800 in the added zoneOffset field rather than
        // the int default of zero.
        assertEquals(28800, row.getInt("zoneOffset"));
    }

    @Test
    public void version6SettingsKeepTheirValuesUnderTheIdTheAppLooksUp() {
        // Same reset as the first test, so this version-6 file is the one migrated.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        DynamicRealm old = DynamicRealm.getInstance(
                new RealmConfiguration.Builder().name("weardb.realm").schemaVersion(6).build());
        old.beginTransaction();
        RealmSchema oldSchema = old.getSchema();
        // At version 6 the item is keyed by key and the device info by module; the migration must
        // move both to an id primary key without dropping rows.
        oldSchema.create("SettingDeviceItemInfo").addField("key", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("value", String.class).addField("did", String.class).addField("module", String.class);
        oldSchema.create("SettingDeviceInfo").addField("module", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("did", String.class);
        // Two items and two modules give each table more than one row, so a rekey that dropped or
        // merged rows would lose the one looked up below.
        for (String key : new String[]{"wrist_raise", "night_mode"}) {
            DynamicRealmObject item = old.createObject("SettingDeviceItemInfo");
            item.setString("key", key);
            item.setString("value", "true");
            item.setString("did", "D1");
            item.setString("module", SettingKeys.DEVICE_SETTING);
        }
        for (String module : new String[]{SettingKeys.DEVICE_SETTING, "alarm"}) {
            DynamicRealmObject info = old.createObject("SettingDeviceInfo");
            info.setString("module", module);
            info.setString("did", "D1");
        }
        old.commitTransaction();
        old.close();

        // Opening and closing at once is enough to run the migration; the content is then read
        // back dynamically.
        DatabaseProvider.getRealm().close();

        DynamicRealm migrated = DynamicRealm.getInstance(Realm.getDefaultConfiguration());
        DynamicRealmObject nightMode = migrated.where("SettingDeviceItemInfo")
                .equalTo("id", UploadRecord.join("D1", SettingKeys.DEVICE_SETTING, "night_mode")).findFirst();
        DynamicRealmObject alarm = migrated.where("SettingDeviceInfo")
                .equalTo("id", DeviceRecord.join("D1", "alarm")).findFirst();
        migrated.close();
        assertNotNull(nightMode);
        assertEquals("true", nightMode.getString("value"));
        assertNotNull(alarm);
    }
}
