/*
 * String keys naming the query fields for data source, interval type, deletion, sync state, time
 * range and progress.
 */
package com.xiaomi.wear.common.fitness.data;

public class QueryKeys {

    public static final String USER_ID_KEY = "dataSource.userId";

    public static final String DEVICE_ID_KEY = "dataSource.deviceId";

    public static final String INTERVAL_TYPE_KEY = "intervalType";

    public static final String IS_DELETED_KEY = "isDeleted";

    public static final String SYNC_FLAG_KEY = "syncFlag";

    public static final String START_KEY = "start";
    public static final String END_KEY = "end";
    public static final String PROGRESS_KEY = "progress";

    private QueryKeys() {
        // Throws even when reached through reflection, so no instance can ever exist.
        throw new AssertionError("Un instantiable");
    }
}
