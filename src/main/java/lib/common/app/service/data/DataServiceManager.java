/*
 * Process-wide singleton, created eagerly at class load, that holds a concurrent map of state
 * keyed by string. clear empties the map in place, so the same instance is reused afterwards.
 */
package lib.common.app.service.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State the data service keeps for the signed-in account; emptied on logout.
 */
public class DataServiceManager {
    private static final DataServiceManager INSTANCE = new DataServiceManager();
    /**
     * As a ConcurrentHashMap it accepts no null keys or values, and it can be cleared while other
     * threads use it.
     */
    private final Map<String, Object> state = new ConcurrentHashMap<>();

    public static DataServiceManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        state.clear();
    }
}
