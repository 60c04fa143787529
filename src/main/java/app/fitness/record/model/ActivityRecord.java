/*
 * Holds one activity entry, built through ActivityRecordBuilder: a type, a label, a millisecond
 * time range, device and user ids, a version, a status code and a rank. The builder converts times
 * to milliseconds and checks their order before build copies its fields into the private
 * constructor. The has and is accessors turn nullable or coded fields into booleans, so callers
 * need not compare raw values.
 */
package app.fitness.record.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.Preconditions;
import com.xiaomi.wear.common.fitness.data.FitnessActivityType;

import java.util.concurrent.TimeUnit;

public class ActivityRecord {

    private FitnessActivityType type;
    private String label;
    private long startTime;
    private long endTime;
    private String deviceId;
    private String userId;
    private int version;
    // 0 means ok, any positive value means failed
    private int statusCode;
    private int rank;

    private ActivityRecord(FitnessActivityType type, String label, long startTime, long endTime, String deviceId, String userId, int version, int statusCode, int rank) {
        this.type = type;
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceId = deviceId;
        this.userId = userId;
        this.version = version;
        this.statusCode = statusCode;
        this.rank = rank;
    }

    /**
     * Times are stored in milliseconds; convert truncates toward zero when reading in coarser
     * units.
     */
    public long getEndTime(TimeUnit unit) {
        return unit.convert(this.endTime, TimeUnit.MILLISECONDS);
    }

    public String getUserId() {
        return this.userId;
    }

    public int getRank() {
        return this.rank;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(this.startTime, TimeUnit.MILLISECONDS);
    }

    @Nullable
    public String getLabel() {
        return this.label;
    }

    public int getVersion() {
        return this.version;
    }

    @Nullable
    public FitnessActivityType getType() {
        return this.type;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * isOk and isFailed are both false for a negative status code, which the builder never
     * produces.
     */
    public boolean isOk() {
        return this.statusCode == 0;
    }

    public boolean isFailed() {
        return this.statusCode > 0;
    }

    /**
     * Unlike hasLabel and hasDeviceId, an empty user id still counts as present.
     */
    public boolean hasUserId() {
        return this.userId != null;
    }

    public boolean hasLabel() {
        return !TextUtils.isEmpty(this.label);
    }

    /**
     * Zero counts as valid, and 0 is the builder default.
     */
    public boolean isVersionValid() {
        return this.version >= 0;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasDeviceId() {
        return !TextUtils.isEmpty(this.deviceId);
    }

    /**
     * Fields that are never set keep Java defaults: null references, times of 0, version 0, status
     * 0 (ok) and rank 0.
     */
    public static final class ActivityRecordBuilder {
        private FitnessActivityType type;
        private String label;
        private long startTime;
        private long endTime;
        private String userId;
        private int version;
        private int statusCode;
        private String deviceId;
        private int rank;

        public ActivityRecordBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public ActivityRecordBuilder setTimeRange(long startTime, long endTime, TimeUnit unit) {
            this.startTime = unit.toMillis(startTime);
            this.endTime = unit.toMillis(endTime);
            // Compares the raw arguments after the fields are already assigned. For example,
            // setTimeRange(5, 3, SECONDS) fails the check, and the builder is left holding 5000
            // and 3000.
            Preconditions.checkArgument(endTime >= startTime, "end must greater than start start:%d end:%d", startTime, endTime);
            return this;
        }

        public ActivityRecordBuilder setType(FitnessActivityType type) {
            this.type = type;
            return this;
        }

        public ActivityRecordBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ActivityRecordBuilder setOk(boolean ok) {
            // true stores 0 and false stores 1, so isFailed is true exactly when false was passed.
            this.statusCode = ok ? 0 : 1;
            return this;
        }

        public ActivityRecord build() {
            return new ActivityRecord(this.type, this.label, this.startTime, this.endTime, this.deviceId, this.userId, this.version, this.statusCode, this.rank);
        }

        public ActivityRecordBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public ActivityRecordBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ActivityRecordBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
