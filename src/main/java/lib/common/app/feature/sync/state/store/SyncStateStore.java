/*
 * Static concurrent map from data key to a long state; because it is static, clear empties it for
 * every caller at once.
 */
package lib.common.app.feature.sync.state.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sync state of the signed-in account by data key; emptied on logout and on a region switch.
 */
public class SyncStateStore {
    private static final Map<String, Long> STATES = new ConcurrentHashMap<>();

    public static void clear() {
        STATES.clear();
    }
}
