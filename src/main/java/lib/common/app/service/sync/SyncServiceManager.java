/*
 * Eager singleton around a concurrent map from string keys to objects. getInstance always returns
 * the same object, and clear drops every entry without replacing the map.
 */
package lib.common.app.service.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State the sync service keeps for the signed-in account; emptied on logout.
 */
public class SyncServiceManager {
    private static final SyncServiceManager INSTANCE = new SyncServiceManager();
    /**
     * A ConcurrentHashMap lets clear run while other threads are reading or writing entries.
     */
    private final Map<String, Object> state = new ConcurrentHashMap<>();

    public static SyncServiceManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        state.clear();
    }
}
