package app.realm.schema;

import android.os.Environment;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.CursePeriod;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.h0;

import java.util.List;

public class DatabaseProvider {
    /**
     * The last migrate case is 9, one below this value. A new case must come with a bump here.
     */
    private static final int SCHEMA_VERSION = 10;
    private static final String DB_NAME = "weardb.realm";
    private static RealmConfiguration defaultConfig;
    private static RealmConfiguration externalConfig;

    public static Realm getRealm() {
        return Realm.d(defaultConfig);
    }

    /**
     * The synchronized helpers share the class monitor, so no two run at once. getRealm and
     * getExternalRealm are not synchronized.
     */
    public static synchronized void saveObject(h0 object) {
        Realm realm = getRealm();
        realm.b();
        realm.b(object, new ImportFlag[0]);
        realm.l();
        realm.close();
    }

    public static synchronized void deleteByClass(Class<? extends h0> cls) {
        Realm realm = getRealm();
        realm.b();
        realm.b(cls);
        realm.l();
        realm.close();
    }

    /**
     * externalConfig is built only on the first call. Later prefix or version values are ignored.
     */
    public static void initExternalRealm(String prefix, int version) {
        if (externalConfig == null) {
            externalConfig = new RealmConfiguration.Builder()
                    .directory(Environment.getExternalStorageDirectory())
                    .a(version)
                    .c()
                    .b(prefix + ".realm")
                    .a();
        }
        Realm.g(externalConfig);
    }

    public static synchronized void saveObjects(final List<? extends h0> list) {
        Realm realm = getRealm();
        realm.b(r -> r.b(list, new ImportFlag[0]));
        realm.close();
    }

    public static synchronized List<? extends h0> queryAll(Class<? extends h0> clazz) {
        Realm realm = getRealm();
        // The list is read before close, which ends this Realm instance.
        List<? extends h0> list = realm.a(realm.d(clazz).g());
        realm.close();
        return list;
    }

    public static synchronized void clearAll() {
        Realm realm = getRealm();
        realm.b();
        realm.m();
        realm.l();
        realm.close();
        // The cache is cleared only after the Realm is closed.
        CursePeriod.clearCache();
    }

    public static Realm getExternalRealm() {
        return Realm.d(externalConfig);
    }

    /**
     * Realm.init must run before the builder. defaultConfig stays null until this method runs.
     */
    public static void initDefaultRealm() {
        Realm.init(WearableApplication.getInstance());
        defaultConfig = new RealmConfiguration.Builder()
                .a(SCHEMA_VERSION)
                .migration(new WearRealmMigration())
                .b(DB_NAME)
                .a();
        Realm.g(defaultConfig);
    }
}
