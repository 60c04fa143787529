/*
 * Read-only view of one fitness record: identifiers, version and count, state flags, its data
 * types, and a start and end time returned in whichever TimeUnit the caller asks for.
 */
package app.fitness.api;

import com.xiaomi.wear.common.fitness.data.DataType;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public interface FitnessRecord {

    String getKey();

    String getUserId();

    String getDeviceId();

    String getSource();

    @Deprecated
    DataType getDataType();

    int getVersion();

    int getCount();

    boolean isEmpty();

    boolean isRemote();

    boolean isDeleted();

    boolean isSynced();

    Set<DataType> getDataTypes();

    boolean isPaused();

    long getStartTime(TimeUnit unit);

    long getEndTime(TimeUnit unit);


    boolean isValid();
}
