// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/** The objects of one Realm file (one configuration path), shared by every instance opened on it. */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    long version = -1;
    final ReentrantLock writeLock = new ReentrantLock();
    final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    final Map<String, List<DynamicRealmObject>> rows = new LinkedHashMap<>();
    final RealmSchema schema = new RealmSchema(this);

    private Map<Class<?>, List<Object>> savedTables;
    private Map<String, List<DynamicRealmObject>> savedRows;
    private IdentityHashMap<Object, Object[]> savedValues;
    private IdentityHashMap<DynamicRealmObject, Map<String, Object>> savedRowValues;

    private RealmStore(String path) {
        this.path = path;
    }

    static RealmStore open(RealmConfiguration configuration, boolean migrate) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration.getPath());
                STORES.put(store.path, store);
            }
        }
        synchronized (store) {
            long wanted = configuration.getSchemaVersion();
            if (store.version < 0) {
                store.version = wanted;
            } else if (migrate && store.version > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted
                        + " is less than last set version " + store.version + ".");
            } else if (migrate && store.version < wanted) {
                if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store.clear();
                } else if (configuration.getMigration() != null) {
                    DynamicRealm dynamicRealm = new DynamicRealm(configuration, store);
                    dynamicRealm.beginTransaction();
                    try {
                        configuration.getMigration().migrate(dynamicRealm, store.version, wanted);
                        dynamicRealm.commitTransaction();
                    } finally {
                        dynamicRealm.close();
                    }
                }
                store.version = wanted;
            }
        }
        return store;
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Forgets the store for this path without checking whether instances opened on it are
            // still in use. Those instances keep the old objects. Realm.deleteRealm throws
            // IllegalStateException while any instance on the file is open.
            return STORES.remove(configuration.getPath()) != null;
        }
    }

    synchronized void clear() {
        for (List<Object> table : tables.values()) {
            for (Object o : table) {
                setOwner(o, null);
            }
            table.clear();
        }
        rows.clear();
    }

    synchronized List<Object> table(Class<?> cls) {
        List<Object> table = tables.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(cls, table);
        }
        return table;
    }

    synchronized <E> List<E> snapshot(Class<E> cls) {
        List<E> list = new ArrayList<>();
        for (Object o : table(cls)) {
            list.add(cls.cast(o));
        }
        return list;
    }

    synchronized List<DynamicRealmObject> rows(String className) {
        List<DynamicRealmObject> list = rows.get(className);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(className, list);
        }
        return list;
    }

    synchronized void add(Object object) {
        table(object.getClass()).add(object);
        setOwner(object, this);
    }

    synchronized boolean contains(Object object) {
        if (object instanceof DynamicRealmObject) {
            DynamicRealmObject row = (DynamicRealmObject) object;
            for (DynamicRealmObject o : rows(row.getType())) {
                if (o == row) {
                    return true;
                }
            }
            return false;
        }
        for (Object o : table(object.getClass())) {
            if (o == object) {
                return true;
            }
        }
        return false;
    }

    synchronized void remove(Object object) {
        List<?> list = object instanceof DynamicRealmObject
                ? rows(((DynamicRealmObject) object).getType()) : table(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                break;
            }
        }
        setOwner(object, null);
    }

    static RealmStore owner(Object object) {
        if (object instanceof RealmObject) {
            return ((RealmObject) object).realmStore;
        }
        return null;
    }

    private static void setOwner(Object object, RealmStore store) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = store;
        }
    }

    // ---- write transactions: one writer at a time, rolled back by cancel

    void begin() {
        writeLock.lock();
        if (writeLock.getHoldCount() > 1) {
            writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        synchronized (this) {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                List<Field> fields = RealmFields.fields(e.getKey());
                for (Object o : e.getValue()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = RealmFields.read(fields.get(i), o);
                    }
                    savedValues.put(o, values);
                }
            }
            savedRows = new LinkedHashMap<>();
            savedRowValues = new IdentityHashMap<>();
            for (Map.Entry<String, List<DynamicRealmObject>> e : rows.entrySet()) {
                savedRows.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (DynamicRealmObject o : e.getValue()) {
                    savedRowValues.put(o, new LinkedHashMap<>(o.values));
                }
            }
        }
    }

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
            savedRows = null;
            savedRowValues = null;
        }
        writeLock.unlock();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (List<Object> table : tables.values()) {
                for (Object o : table) {
                    setOwner(o, null);
                }
            }
            tables.clear();
            for (Map.Entry<Class<?>, List<Object>> e : savedTables.entrySet()) {
                List<Field> fields = RealmFields.fields(e.getKey());
                for (Object o : e.getValue()) {
                    Object[] values = savedValues.get(o);
                    for (int i = 0; i < values.length; i++) {
                        RealmFields.write(fields.get(i), o, values[i]);
                    }
                    setOwner(o, this);
                }
                tables.put(e.getKey(), e.getValue());
            }
            rows.clear();
            for (Map.Entry<String, List<DynamicRealmObject>> e : savedRows.entrySet()) {
                for (DynamicRealmObject o : e.getValue()) {
                    o.values.clear();
                    o.values.putAll(savedRowValues.get(o));
                    o.realmStore = this;
                }
                rows.put(e.getKey(), e.getValue());
            }
            savedTables = null;
            savedValues = null;
            savedRows = null;
            savedRowValues = null;
        }
        writeLock.unlock();
    }
}
