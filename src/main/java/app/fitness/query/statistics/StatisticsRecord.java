/*
 * Describes a statistics query: a set of data types, a millisecond time range, a user id, a rank
 * and a completed flag, assembled through StatisticsRecordBuilder. The builder converts times to
 * milliseconds and checks the range against the rank before build hands its fields to the private
 * constructor. Several FitnessRecord flags are answered by RecordHelper. getKey, getSource and
 * getPrimaryType derive their values from the stored fields.
 */
package app.fitness.query.statistics;

import android.text.TextUtils;

import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.TimeRangeValidator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.fitness.api.RecordHelper;
import app.fitness.api.FitnessRecord;

public class StatisticsRecord implements FitnessRecord {
    private static final String TYPE_SUFFIX = "Statistics";
    /**
     * Holds the builder's own set by reference. HashSet iteration order is unspecified, which
     * affects getPrimaryType and getSource.
     */
    private Set<DataType> dataTypes;
    /**
     * Stored in milliseconds; the getters convert on read.
     */
    private long startTime;
    private long endTime;
    private String userId;
    private int rank;
    private boolean completed;
    /**
     * Null until getKey first runs.
     */
    private String cachedKey;

    private StatisticsRecord(Set<DataType> dataTypes, long startTime, long endTime, String userId, int rank, boolean completed) {
        this.dataTypes = dataTypes;
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.rank = rank;
        this.completed = completed;
    }

    @Override
    public long getStartTime(TimeUnit unit) {
        // TimeUnit.convert truncates, so reading 1500 ms in SECONDS gives 1.
        return unit.convert(this.startTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isValid() {
        return RecordHelper.isActive(this);
    }

    @Override
    public long getEndTime(TimeUnit unit) {
        return unit.convert(this.endTime, TimeUnit.MILLISECONDS);
    }

    @Override
    @Deprecated
    public DataType getDataType() {
        // Returns the first type the set iterates, or null when the set is empty.
        return getPrimaryType();
    }

    @Override
    public boolean isPaused() {
        return RecordHelper.hasValidVersion(this);
    }

    @Override
    public Set<DataType> getDataTypes() {
        return this.dataTypes;
    }

    @Override
    public boolean isSynced() {
        // Both a null and an empty user id count as not synced.
        return !TextUtils.isEmpty(this.userId);
    }

    @Override
    public boolean isDeleted() {
        return RecordHelper.isDirty(this);
    }

    @Override
    public boolean isRemote() {
        return RecordHelper.hasDeviceId(this);
    }

    @Override
    public String getDeviceId() {
        return RecordHelper.getNote(this);
    }

    @Override
    public String getKey() {
        // built lazily from the time range, user and data types and cached
        if (TextUtils.isEmpty(this.cachedKey)) {
            // Parts are joined with no separators, so start 1000 and end 2000 give "10002000"
            // before the user id, and a null user id becomes the text "null". The set's hash is
            // taken only once, so types added to the shared set afterwards do not change a cached
            // key.
            this.cachedKey = String.valueOf(this.startTime) + this.endTime + this.userId + this.dataTypes.hashCode();
        }

        return this.cachedKey;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public boolean isEmpty() {
        return RecordHelper.hasPositiveCount(this);
    }

    @Override
    public int getCount() {
        return RecordHelper.getCount(this);
    }

    @Override
    public int getVersion() {
        // Statistics records carry no version, so this is always 0.
        return 0;
    }

    @Override
    public String getSource() {
        // Uses the set's toString, so the text lists the types in the set's iteration order.
        return getDataTypes() + "Statistics";
    }

    public int getRank() {
        return this.rank;
    }

    /**
     * With several types, the one returned follows HashSet iteration order, not the order in which
     * types were added.
     */
    public DataType getPrimaryType() {
        Iterator<DataType> iterator = this.dataTypes.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            return null;
        }
    }

    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * The rank is fixed at construction because setTimeRange validates the range against it.
     */
    public static class StatisticsRecordBuilder {
        private long startTime;
        private long endTime;
        private String userId;
        /**
         * Handed to the record as is, so two records built from one builder share this set.
         */
        private final Set<DataType> dataTypes = new HashSet<>();
        private final int rank;
        private boolean completed;

        public StatisticsRecordBuilder(int rank) {
            this.rank = rank;
        }

        /**
         * Seeds the set with one type; addDataType can add more.
         */
        public StatisticsRecordBuilder(DataType type, int rank) {
            this.dataTypes.add(type);
            this.rank = rank;
        }

        public StatisticsRecordBuilder setTimeRange(long startTime, long endTime, TimeUnit unit) {
            // toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
            this.startTime = unit.toMillis(startTime);
            this.endTime = unit.toMillis(endTime);
            // Runs on the converted millisecond values, and anything it throws reaches the caller.
            // A builder that never calls setTimeRange keeps an unchecked range of 0 to 0.
            TimeRangeValidator.validateAlignedRange(this.rank, this.startTime, this.endTime);
            return this;
        }

        public StatisticsRecordBuilder addDataType(DataType type) {
            this.dataTypes.add(type);
            return this;
        }

        public StatisticsRecordBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public StatisticsRecordBuilder setCompleted(boolean completed) {
            this.completed = completed;
            return this;
        }

        public StatisticsRecord build() {
            return new StatisticsRecord(this.dataTypes, this.startTime, this.endTime, this.userId, this.rank, this.completed);
        }
    }
}
