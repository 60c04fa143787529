/*
 * Upgrades the stored Realm schema one version at a time, from the version found on disk up to the
 * current one. migrate chooses the step for oldVersion and then falls through every later step, so
 * a database at version 3 runs steps 3 to 9 in order. Each step adds classes or fields or rebuilds
 * keys. Later steps rely on what earlier ones created, such as FitnessDataRealmModel,
 * SportConfigModel and the setting classes. An oldVersion of 0, or 10 and above, matches no case,
 * so no step runs.
 */
package app.realm.schema;

import com.xiaomi.wearable.common.db.table.CursePeriod;
import com.xiaomi.wearable.common.db.table.NormeZoFaceRealm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import app.core.log.Logger2;

public class WearRealmMigration implements RealmMigration {

    private static final String MIGRATION_TAG = "CustomMigration";

    /**
     * Step 1 to 2. Only the three new classes are guarded by contains. FitnessDataRealmModel must
     * already exist and must not yet have a zoneOffset field.
     */
    private void createFaceAndUserTables(RealmSchema schema) {
        boolean isFacePhotoEntityContain = schema.contains("FaceBlePhoto");
        Logger2.c(MIGRATION_TAG + " contains FaceBlePhoto class = " + isFacePhotoEntityContain);

        if (!isFacePhotoEntityContain) {
            Logger2.c(MIGRATION_TAG + " add FaceBlePhoto class");
            RealmObjectSchema faceTable = schema.create("FaceBlePhoto");
            // Primary key plus REQUIRED means every FaceBlePhoto row must carry a non-null id.
            faceTable.addField("id", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED});
            faceTable.addField("path", String.class, new FieldAttribute[0]);
            faceTable.addField("md5", String.class, new FieldAttribute[0]);
            faceTable.addField("ext", String.class, new FieldAttribute[0]);
        }

        boolean isCoreEntityContain = schema.contains("XiaomiCoreInfo");
        if (!isCoreEntityContain) {
            Logger2.c(MIGRATION_TAG + " add XiaomiCoreInfo class");
            RealmObjectSchema coreInfoTable = schema.create("XiaomiCoreInfo");
            // userId is the key but is not REQUIRED, so as a nullable String key it allows at most
            // one row with a null userId.
            coreInfoTable.addField("userId", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY});
            coreInfoTable.addField("userName", String.class, new FieldAttribute[0]);
            coreInfoTable.addField("nickName", String.class, new FieldAttribute[0]);
            coreInfoTable.addField("avatarAddress", String.class, new FieldAttribute[0]);
            coreInfoTable.addField("locale", String.class, new FieldAttribute[0]);
            coreInfoTable.addField("region", String.class, new FieldAttribute[0]);
        }

        boolean watchInfoContain = schema.contains("WatchInfo");
        if (!watchInfoContain) {
            Logger2.c(MIGRATION_TAG + " add WatchInfo class");
            RealmObjectSchema watchInfoTable = schema.create("WatchInfo");
            watchInfoTable.addField("did", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY});
            watchInfoTable.addField("model", String.class, new FieldAttribute[0]);
            watchInfoTable.addField("firmwareVersion", String.class, new FieldAttribute[0]);
            watchInfoTable.addField("serialNumber", String.class, new FieldAttribute[0]);
        }

        /////////////update FitnessDataTable
        RealmObjectSchema evmTable = schema.get("FitnessDataRealmModel");
        evmTable.addField("zoneOffset", int.class ,new FieldAttribute[0]);
        // Every existing FitnessDataRealmModel row gets zoneOffset 28800; rows written later hold
        // whatever the app sets.
        evmTable.transform(realm -> {
           realm.setInt("zoneOffset", 28800);
        });
    }

    /**
     * Step 2 to 3. The class is created without a contains check, so it must not exist yet. key is
     * required but is not a primary key, so duplicate keys are allowed.
     */
    private void createFitnessManualRecordTable(RealmSchema schema) {
        RealmObjectSchema watchInfoTable = schema.create("FitnessManualRecordModel");
        watchInfoTable.addField("key", String.class, new FieldAttribute[] {FieldAttribute.REQUIRED});
        watchInfoTable.addField("did", String.class, new FieldAttribute[0]);
        watchInfoTable.addField("zoneOffset", int.class, new FieldAttribute[0]);
        watchInfoTable.addField("time", long.class, new FieldAttribute[0]);
        watchInfoTable.addField("values", String.class, new FieldAttribute[0]);
        watchInfoTable.addField("updateTimeStamp", long.class, new FieldAttribute[0]);
    }

    /**
     * Step 3 to 4. SportConfigModel keeps one row per sportType value. FitnessLastSyncTimeModel
     * has no primary key.
     */
    private void createSportConfigAndSyncTables(RealmSchema schema) {
        RealmObjectSchema sportConfig = schema.create("SportConfigModel");
        sportConfig.addField("sportType", int.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY});
        sportConfig.addField("isLight", boolean.class, new FieldAttribute[0]);
        sportConfig.addField("isRemindHr", boolean.class, new FieldAttribute[0]);
        sportConfig.addField("heartRate", int.class, new FieldAttribute[0]);
        sportConfig.addField("isRemindSpeed", boolean.class, new FieldAttribute[0]);
        sportConfig.addField("speed", int.class, new FieldAttribute[0]);

        RealmObjectSchema lastSyncTimeModel = schema.create("FitnessLastSyncTimeModel");
        lastSyncTimeModel.addField("key", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
        lastSyncTimeModel.addField("did", String.class, new FieldAttribute[]{FieldAttribute.REQUIRED});
        lastSyncTimeModel.addField("tag", String.class, new FieldAttribute[0]);
        lastSyncTimeModel.addField("time", long.class, new FieldAttribute[0]);
        lastSyncTimeModel.addField("timeZone", int.class, new FieldAttribute[0]);
        lastSyncTimeModel.addField("updateTime", long.class, new FieldAttribute[0]);
    }

    /**
     * Step 5 to 6. Creates the two setting classes, keyed by key and module, and adds fields to
     * classes made in steps 1 and 3.
     */
    private void updateSettingTables(RealmSchema schema) {
        RealmObjectSchema info = schema.create("SettingDeviceItemInfo");
        info.addField("key", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY});
        info.addField("value", String.class, new FieldAttribute[0]);
        info.addField("did", String.class, new FieldAttribute[0]);
        info.addField("module", String.class, new FieldAttribute[0]);
        info.addField("updateTime", long.class, new FieldAttribute[0]);
        info.addField("isUpload", boolean.class, new FieldAttribute[0]);

        RealmObjectSchema deviceInfo = schema.create("SettingDeviceInfo");
        deviceInfo.addField("module", String.class, new FieldAttribute[]{FieldAttribute.PRIMARY_KEY});
        deviceInfo.addField("did", String.class, new FieldAttribute[0]);
        deviceInfo.addField("lastId", int.class, new FieldAttribute[0]);
        deviceInfo.addField("updateTime", long.class, new FieldAttribute[0]);

        // Unlike steps 6 to 8, the result of get is not checked for null here, so both classes
        // must exist by this point.
        RealmObjectSchema fitnessDataTable = schema.get("FitnessDataRealmModel");
        fitnessDataTable.addField("extraStr", String.class, new FieldAttribute[0]);

        RealmObjectSchema sportTable = schema.get("SportConfigModel");
        sportTable.addField("riding", float.class, new FieldAttribute[0]);
    }

    /**
     * From this step on, id is declared the primary key of both setting classes, in place of key
     * and module from the version-5 step. Existing rows get the id the app looks them up by
     * (UploadRecord.join, DeviceRecord.join).
     */
    private void rebuildSettingPrimaryKeys(RealmSchema schema) {
        RealmObjectSchema info = schema.get("SettingDeviceItemInfo");
        if (info != null) {
            // The old key has to go before id can become the key. id must be filled first, because
            // a primary key column cannot hold duplicate values.
            info.removePrimaryKey();
            info.addField("id", String.class);
            // For example, did "d1", module "m" and key "k" give id "d1mk". The concatenation has
            // to be unique per row for addPrimaryKey to succeed.
            info.transform(obj -> obj.setString("id", obj.getString("did") + obj.getString("module") + obj.getString("key")));
            // This must follow transform; before it runs, every row's id is still unset and the
            // ids would collide.
            info.addPrimaryKey("id");
            info.setRequired("did", true);
            info.setRequired("key", true);
        }

        RealmObjectSchema deviceInfo = schema.get("SettingDeviceInfo");
        if (deviceInfo != null) {
            deviceInfo.removePrimaryKey();
            deviceInfo.addField("id", String.class);
            // For example, did "d1" and module "m" give id "d1m".
            deviceInfo.transform(obj -> obj.setString("id", obj.getString("did") + obj.getString("module")));
            deviceInfo.addPrimaryKey("id");
            deviceInfo.setRequired("did", true);
        }
    }

    /**
     * Added only when hasField returns false for the name, so a class that already has isBig is not
     * changed.
     */
    private void addIsBigField(RealmSchema schema) {
        RealmObjectSchema info = schema.get("SettingDeviceItemInfo");
        if (info != null) {
            if (!info.hasField("isBig")) {
                info.addField("isBig", boolean.class, new FieldAttribute[0]);
            }
        }
    }

    /**
     * Skipped when SportConfigModel is absent or already has isNotifyKm, so running it again
     * leaves the class as it is.
     */
    private void addIsNotifyKmField(RealmSchema schema) {
        RealmObjectSchema info = schema.get("SportConfigModel");
        if (info != null) {
            if (!info.hasField("isNotifyKm")) {
                info.addField("isNotifyKm", boolean.class, new FieldAttribute[0]);
            }
        }
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // cases fall through so every later migration step runs as well
        switch ((int) oldVersion) {
            // Case N upgrades from version N to N+1. For example, a stored version 6 enters here
            // at case 6 and runs rebuildSettingPrimaryKeys, addIsBigField, addIsNotifyKmField and
            // CursePeriod.initSchema.
            case 1:
                createFaceAndUserTables(schema);
            case 2:
                createFitnessManualRecordTable(schema);
            case 3:
                createSportConfigAndSyncTables(schema);
            case 4:
                NormeZoFaceRealm.createSchema(schema);
            case 5:
                updateSettingTables(schema);
            case 6:
                rebuildSettingPrimaryKeys(schema);
            case 7:
                addIsBigField(schema);
            case 8:
                addIsNotifyKmField(schema);
            case 9:
                // The final step, from 9 to 10, matches SCHEMA_VERSION in DatabaseProvider. A step
                // for version 10 belongs after this case so that it also runs for every older
                // version.
                CursePeriod.initSchema(schema);
        }
    }
}
