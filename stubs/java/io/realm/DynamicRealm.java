// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.util.ArrayList;

/** A Realm whose classes are known by name only; migrations get one. */
public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration, RealmStore.open(configuration, false));
    }

    /**
     * Adds the row without a primary-key check; Realm throws for a class that has a primary key
     * and requires the overload that takes the key's value.
     */
    public DynamicRealmObject createObject(String className) {
        checkIfValid();
        store.checkInTransaction();
        RealmObjectSchema objectSchema = store.schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class '" + className + "' does not exist.");
        }
        DynamicRealmObject row = new DynamicRealmObject(className, store);
        objectSchema.fillDefaults(row);
        store.rows(className).add(row);
        return row;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        return new RealmQuery<>(this, null, () -> {
            synchronized (store) {
                return new ArrayList<>(store.rows(className));
            }
        });
    }

    public void delete(String className) {
        checkIfValid();
        store.checkInTransaction();
        synchronized (store) {
            store.rows(className).clear();
        }
    }
}
