/*
 * Describes one read of fitness data: a set of data types, a millisecond time range, optional user
 * and device ids, and integer and boolean settings, assembled through the nested Builder. Builder
 * setters fill the fields, with limit and syncState defaulting to -1, and build hands them to the
 * private constructor. The query methods then derive booleans from those fields. getKey joins the
 * fields into a string cached on first use, which UpdateRequest takes over. A Builder can also
 * start from an existing request to derive a modified copy.
 */
package app.fitness.request;

import android.text.TextUtils;

import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.TimeRangeValidator;

import app.fitness.api.FitnessRecord;
import app.fitness.api.RecordHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest implements FitnessRecord {

    private Set<DataType> dataTypes;
    private long startMillis;
    private long endMillis;
    private String userId;
    private String deviceId;
    private int limit;
    private int syncState;
    private int syncFlag;
    private boolean syncEnabled;
    private boolean localOnly;
    private int priority;

    /**
     * Filled by getKey and never cleared; the copying Builder does not carry it over, so a derived
     * request builds its own key.
     */
    private String cachedKey;

    private DataReadRequest(Set<DataType> dataTypes, long startMillis, long endMillis, String userId,
                            String deviceId, int limit, int syncState, int syncFlag, boolean syncEnabled,
                            boolean localOnly, int priority) {
        this.dataTypes = dataTypes;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.userId = userId;
        this.deviceId = deviceId;
        this.limit = limit;
        this.syncState = syncState;
        this.syncFlag = syncFlag;
        this.syncEnabled = syncEnabled;
        this.localOnly = localOnly;
        this.priority = priority;
    }

    @Override
    @Deprecated
    public DataType getDataType() {
        return getFirstDataType();
    }

    @Override
    public boolean isRemote() {
        // Any non-null device id counts, including the empty string stored by
        // Builder.clearDeviceId; only the builder default null gives false.
        return deviceId != null;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    @Override
    public long getStartTime(TimeUnit timeUnit) {
        // Truncates toward zero: with startMillis 90500, TimeUnit.SECONDS gives 90.
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isPaused() {
        // Tests the limit field: true for any value of zero or more, false for the builder default
        // of -1.
        return limit >= 0;
    }

    @Override
    public boolean isSynced() {
        // True only for a non-empty user id; both null and the empty string give false.
        return !TextUtils.isEmpty(userId);
    }

    @Override
    public boolean isValid() {
        // syncState is -1 by default, 0 after setSyncState(true) and 1 after setSyncState(false);
        // only 0 gives true here, while isSyncPending is true only for a positive value.
        return syncState == 0;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getVersion() {
        // Returns the same limit field that isPaused tests.
        return limit;
    }

    @Override
    public Set<DataType> getDataTypes() {
        return dataTypes;
    }

    public boolean isSyncPending() {
        return syncState > 0;
    }

    @Deprecated
    public DataType getFirstDataType() {
        // The set is a HashSet, so which element comes first depends on hashing, not insertion
        // order; the result is null for an empty set, as after Builder(int).
        Iterator<DataType> iterator = dataTypes.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            return null;
        }
    }

    @Override
    public String getKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            // Joins start, end, user id, device id, the set's hash code and syncFlag with no
            // separators, and a null id becomes the text "null": start 1000, end 2000, user "u"
            // and no device begin "10002000unull". The result is never empty, so it is computed
            // once and reused.
            cachedKey = String.valueOf(startMillis) + endMillis + userId + deviceId + dataTypes.hashCode() + syncFlag;
        }
        return cachedKey;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public boolean isDeleted() {
        // Returns syncEnabled, set by Builder.setSyncEnabled; UpdateRequest accepts a request only
        // when this is true.
        return syncEnabled;
    }

    @Override
    public boolean isEmpty() {
        // True for a positive syncFlag; getCount returns the same field.
        return syncFlag > 0;
    }

    @Override
    public int getCount() {
        return syncFlag;
    }

    @Override
    public String getSource() {
        return RecordHelper.getTypeName(this);
    }

    public static class Builder {
        /**
         * build passes this set itself to the request, so types added through this builder
         * afterwards also appear in requests already built.
         */
        private final Set<DataType> dataTypes = new HashSet<>();
        private long startMillis;
        private long endMillis;
        private String userId;
        private String deviceId = null;
        /**
         * -1 makes the request neither valid nor pending until setSyncState is called.
         */
        private int syncState = -1;
        private int syncFlag;
        private int limit = -1;
        private boolean localOnly;
        private boolean syncEnabled;
        private final int priority;

        public Builder(int priority) {
            this.priority = priority;
        }

        public Builder(DataType dataType) {
            // Delegates with priority 0.
            this(dataType, 0);
        }

        public Builder(DataType dataType, int priority) {
            this.dataTypes.add(dataType);
            this.priority = priority;
        }

        public Builder(DataReadRequest dataReadProfile) {
            // Copies the types into this builder's own set, then every field except the cached
            // key.
            this.dataTypes.addAll(dataReadProfile.getDataTypes());
            this.startMillis = dataReadProfile.startMillis;
            this.endMillis = dataReadProfile.endMillis;
            this.userId = dataReadProfile.userId;
            this.deviceId = dataReadProfile.deviceId;
            this.limit = dataReadProfile.limit;
            this.syncState = dataReadProfile.syncState;
            this.syncFlag = dataReadProfile.syncFlag;
            this.syncEnabled = dataReadProfile.syncEnabled;
            this.localOnly = dataReadProfile.localOnly;
            this.priority = dataReadProfile.priority;
        }


        public Builder setSyncFlag(int syncFlag) {
            this.syncFlag = syncFlag;
            return this;
        }


        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            // Converts both ends to milliseconds first, so the validator receives millisecond
            // values together with this builder's priority; toMillis saturates at the long limits
            // on overflow.
            this.startMillis = timeUnit.toMillis(start);
            this.endMillis = timeUnit.toMillis(end);
            TimeRangeValidator.validateAlignedRange(priority, startMillis, endMillis);
            return this;
        }

        public Builder addDataType(DataType dataType) {
            this.dataTypes.add(dataType);
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLocalOnly(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

        public Builder setSyncState(boolean valid) {
            // true stores 0 and false stores 1, which isValid and isSyncPending read back.
            this.syncState = (!valid ? 1 : 0);
            return this;
        }

        public Builder setSyncEnabled(boolean needEnableSync) {
            this.syncEnabled = needEnableSync;
            return this;
        }


        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }


        public Builder clearDeviceId() {
            // An empty string rather than null, so isRemote still reports true and getKey adds no
            // device text.
            this.deviceId = "";
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(dataTypes, startMillis, endMillis, userId, deviceId, limit, syncState,
                    syncFlag, syncEnabled, localOnly, priority);
        }
    }
}
