/*
 * Eager singleton holding cached responses in a concurrent map keyed by string; clear removes
 * every entry, so later lookups find nothing until new responses are stored.
 */
package lib.common.network.api.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached API responses of the signed-in account, keyed by request; emptied on logout and on a
 * region switch.
 */
public class ApiCache {
    private static final ApiCache INSTANCE = new ApiCache();
    /**
     * clear is not atomic on a ConcurrentHashMap, so an entry put while clear is running may
     * survive it.
     */
    private final Map<String, Object> responses = new ConcurrentHashMap<>();

    public static ApiCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        responses.clear();
    }
}
