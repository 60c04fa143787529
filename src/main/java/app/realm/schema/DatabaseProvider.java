/*
 * Holds the Realm configurations and gives static helpers that each open a Realm for one
 * operation, write inside a transaction where needed, and close it again. initDefaultRealm must
 * run before getRealm or any helper, because defaultConfig stays null until then.
 * initExternalRealm builds a second config on external storage and makes it the Realm default. The
 * write and query helpers are synchronized on the class, so they run one at a time.
 */
package app.realm.schema;

import android.os.Environment;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.CursePeriod;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.List;

public class DatabaseProvider {
    /**
     * Paired with WearRealmMigration: when the file on disk has a lower version, Realm calls
     * migrate with that older version.
     */
    private static final int SCHEMA_VERSION = 10;
    private static final String DB_NAME = "weardb.realm";
    private static RealmConfiguration defaultConfig;
    private static RealmConfiguration externalConfig;

    public static Realm getRealm() {
        return Realm.getInstance(defaultConfig);
    }

    public static synchronized void saveObject(RealmObject object) {
        Realm realm = getRealm();
        realm.beginTransaction();
        // copyToRealmOrUpdate inserts or overwrites by primary key, so the object's class must
        // declare one.
        realm.copyToRealmOrUpdate(object, new ImportFlag[0]);
        realm.commitTransaction();
        realm.close();
    }

    public static synchronized void deleteByClass(Class<? extends RealmObject> cls) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.delete(cls);
        realm.commitTransaction();
        realm.close();
    }

    public static void initExternalRealm(String prefix, int version) {
        if (externalConfig == null) {
            externalConfig = new RealmConfiguration.Builder()
                    .directory(Environment.getExternalStorageDirectory())
                    .schemaVersion(version)
                    .deleteRealmIfMigrationNeeded()
                    .name(prefix + ".realm")
                    .build();
        }
        // Runs even when externalConfig already exists, so every call resets the default to the
        // external file; prefix and version from later calls are ignored.
        Realm.setDefaultConfiguration(externalConfig);
    }

    public static synchronized void saveObjects(final List<? extends RealmObject> list) {
        Realm realm = getRealm();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(list, new ImportFlag[0]));
        realm.close();
    }

    public static synchronized List<? extends RealmObject> queryAll(Class<? extends RealmObject> clazz) {
        Realm realm = getRealm();
        // copyFromRealm detaches the results, which keeps the returned list usable after the Realm
        // is closed on the next line.
        List<? extends RealmObject> list = realm.copyFromRealm(realm.where(clazz).findAll());
        realm.close();
        return list;
    }

    public static synchronized void clearAll() {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        CursePeriod.clearCache();
    }

    public static Realm getExternalRealm() {
        return Realm.getInstance(externalConfig);
    }

    public static void initDefaultRealm() {
        Realm.init(WearableApplication.getInstance());
        defaultConfig = new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new WearRealmMigration())
                .name(DB_NAME)
                .build();
        // Replaces any default set earlier by initExternalRealm.
        Realm.setDefaultConfiguration(defaultConfig);
    }
}
