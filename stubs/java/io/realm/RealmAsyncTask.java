// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

/** The stand-in runs async transactions at once, so there is nothing left to cancel. */
public class RealmAsyncTask {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
