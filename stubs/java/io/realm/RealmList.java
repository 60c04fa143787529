// Stand-in for the Realm Java database (io.realm:realm-android-library), whose native core does not
// load on the JVM: keeps objects in memory, only the members the app calls, under the library's names.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /**
     * Always false here, even for a list held by a managed object, which the library reports as
     * managed.
     */
    public boolean isManaged() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E e : this) {
            if (e instanceof RealmModel && RealmObject.isManaged((RealmModel) e)) {
                RealmObject.deleteFromRealm((RealmModel) e);
            }
        }
        clear();
        return true;
    }
}
