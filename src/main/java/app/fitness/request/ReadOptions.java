/*
 * Holds the options for one read: a set of data types, a millisecond time range, device and user
 * ids, a sync flag, a limit and integer flags, all set through the nested Builder and afterwards
 * only read. The Builder starts with a limit of -1 and a null user id, which hasLimit and
 * hasUserId report as absent; deviceId stays null unless setDeviceId is called.
 */
package app.fitness.request;

import com.xiaomi.common.util.Preconditions;
import com.xiaomi.wear.common.fitness.data.DataType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ReadOptions {
    private HashSet<DataType> dataTypes;
    private long startMillis;
    private long endMillis;
    private String deviceId;
    private String userId;
    private boolean sync;
    private int limit;
    private int flags;

    private ReadOptions(HashSet<DataType> dataTypes, long startMillis, long endMillis,
                        String deviceId, String userId, boolean sync, int version, int flags) {
        this.dataTypes = dataTypes;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.deviceId = deviceId;
        this.userId = userId;
        this.sync = sync;
        this.limit = version;
        this.flags = flags;
    }

    public long getEndTime(TimeUnit timeUnit) {
        // Converts back from milliseconds, truncating toward zero, as getStartTime does.
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public boolean hasUserId() {
        // Tests only for null, so the empty string stored by clearUserId counts as present.
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }

    public int getFlags() {
        return flags;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public boolean hasLimit() {
        // -1, the builder default, means no limit, while 0 counts as a limit.
        return limit >= 0;
    }

    public int getLimit() {
        return limit;
    }

    public Set<DataType> getDataTypes() {
        return dataTypes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSync() {
        return sync;
    }

    public static class Builder {
        private HashSet<DataType> dataTypes;
        private long startMillis;
        private long endMillis;
        private String userId = null;
        private String deviceId;
        private boolean sync;
        private int limit = -1;
        private int flags;

        public Builder(DataType... dataTypes) {
            // Sized from DataType.getTotalCount() with load factor 1.0, so adding up to that many
            // types causes no rehash; duplicate arguments collapse into one entry.
            this.dataTypes = new HashSet<>(DataType.getTotalCount(), 1.0f);
            this.dataTypes.addAll(Arrays.asList(dataTypes));
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            // Compares in the caller's unit before conversion, so equal start and end pass, while
            // start 5 with end 3 fails the check.
            Preconditions.checkArgument(end >= start, "end must greater than start start:%d end:%d",
                    start, end);
            this.startMillis = timeUnit.toMillis(start);
            this.endMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public ReadOptions build() {
            return new ReadOptions(dataTypes, startMillis, endMillis, deviceId, userId, sync, limit, flags);
        }

        public Builder clearUserId() {
            // Stores an empty string instead of the null default, so hasUserId becomes true.
            this.userId = "";
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
