// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.io.Closeable;

abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;
    private boolean ownTransaction;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Checks only whether this instance is closed; Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
        ownTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
        ownTransaction = false;
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
        ownTransaction = false;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.inTransaction();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.version;
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return store.schema;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Realm would also move to the newest version and notify listeners.
     */
    public void refresh() {
        checkIfValid();
    }

    public void deleteAll() {
        checkIfValid();
        store.checkInTransaction();
        store.clear();
    }

    /** Ends this instance; a write transaction it left open is rolled back. */
    @Override
    public void close() {
        if (!closed && ownTransaction && store.inTransaction()) {
            store.cancel();
        }
        ownTransaction = false;
        closed = true;
    }
}
