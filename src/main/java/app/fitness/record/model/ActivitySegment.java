/*
 * Represents an activity segment as a FitnessRecord, built through ActivitySegmentBuilder. The
 * builder can also start from an existing segment so that only a few fields change. The interface
 * flags read fields directly: isValid and isFailed read segmentCount, isPaused and getVersion read
 * priority, isEmpty and getCount read lapCount, and isDeleted reads the stored synced flag. getKey
 * joins the identifying fields once and caches the result. getDataType always reports
 * TYPE_ACTIVITY_SEGMENT.
 */
package app.fitness.record.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.Preconditions;
import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.FitnessActivityType;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.fitness.api.RecordHelper;
import app.fitness.api.FitnessRecord;

public class ActivitySegment implements FitnessRecord {

    private FitnessActivityType activityType;
    private long startTime;
    private long endTime;
    private String userId;
    private String deviceId;
    /**
     * Also returned by getVersion; stays -1 unless the builder sets it.
     */
    private int priority;
    private String cachedKey;
    /**
     * 0 after setHasSegments(true) or by default, 1 after setHasSegments(false); isValid and
     * isFailed read it.
     */
    private int segmentCount;
    private int lapCount;
    /**
     * Read by isDeleted, while the isSynced() method looks at userId instead.
     */
    private boolean isSynced;
    private String name;
    private boolean autoDetected;
    private boolean autoPaused;
    private int revision;

    private ActivitySegment(FitnessActivityType activityType, String name, boolean autoDetected, long startTime, long endTime, String userId, String deviceId, int priority, int segmentCount, int lapCount, boolean isSynced, boolean autoPaused, int revision) {
        this.activityType = activityType;
        this.name = name;
        this.autoDetected = autoDetected;
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.deviceId = deviceId;
        this.priority = priority;
        this.segmentCount = segmentCount;
        this.lapCount = lapCount;
        this.isSynced = isSynced;
        this.autoPaused = autoPaused;
        this.revision = revision;
    }

    @Override
    public long getStartTime(TimeUnit unit) {
        return unit.convert(this.startTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean isValid() {
        // True only when segmentCount is 0, which is the builder default.
        return this.segmentCount == 0;
    }

    @Override
    public long getEndTime(TimeUnit unit) {
        return unit.convert(this.endTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public DataType getDataType() {
        return DataType.TYPE_ACTIVITY_SEGMENT;
    }

    @Override
    public boolean isPaused() {
        // The builder default of -1 gives false; any priority of 0 or more gives true.
        return this.priority >= 0;
    }

    @Override
    public Set<DataType> getDataTypes() {
        // Returns null rather than a set, so callers need getDataType for this record type.
        return null;
    }

    @Override
    public boolean isSynced() {
        // Depends on the user id, not on the isSynced field.
        return !TextUtils.isEmpty(this.userId);
    }

    @Override
    public boolean isDeleted() {
        // Returns the value passed to setSynced, so a segment built with setSynced(true) reports
        // true here.
        return this.isSynced;
    }

    /**
     * Only null counts as missing here, so an empty device id still reports true, unlike
     * isSynced.
     */
    @Override
    public boolean isRemote() {
        return this.deviceId != null;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getKey() {
        // built lazily from the identifying fields and cached
        if (TextUtils.isEmpty(this.cachedKey)) {
            // Null fields become the text "null", with no separators between parts. For example,
            // start 0, end 60000 and no user or device begin the key "060000nullnull". Priority,
            // revision, autoPaused and segmentCount are left out, so segments that differ only in
            // those fields share a key.
            this.cachedKey = String.valueOf(this.startTime) + this.endTime + this.userId + this.deviceId + this.activityType + this.name + this.autoDetected + this.lapCount;
        }
        return this.cachedKey;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public boolean isEmpty() {
        // True only when lapCount is positive; zero or negative gives false.
        return this.lapCount > 0;
    }

    @Override
    public int getCount() {
        // Returns the raw lap count, including negative values if set.
        return this.lapCount;
    }

    @Override
    public int getVersion() {
        return this.priority;
    }

    @Override
    public String getSource() {
        return RecordHelper.getTypeName(this);
    }

    public boolean isAutoPaused() {
        return this.autoPaused;
    }

    public int getRevision() {
        return this.revision;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public FitnessActivityType getActivityType() {
        return this.activityType;
    }

    public boolean isFailed() {
        return this.segmentCount > 0;
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(this.name);
    }

    public boolean hasActivityType() {
        return this.activityType != null;
    }

    public boolean isAutoDetected() {
        return this.autoDetected;
    }

    public static final class ActivitySegmentBuilder {

        private FitnessActivityType activityType;
        private long startTime;
        private long endTime;
        private String userId;
        private String deviceId;
        /**
         * -1 marks the priority as unset, which makes isPaused false.
         */
        private int priority = -1;
        private int segmentCount;
        private int lapCount;
        private boolean isSynced;
        private String name;
        private boolean autoDetected;
        private boolean autoPaused;
        private int revision;

        public ActivitySegmentBuilder() {
        }

        /**
         * Copies every field except the cached key, so the new segment computes its own key.
         * activityType is read through the getter and the rest directly from fields.
         */
        public ActivitySegmentBuilder(ActivitySegment copy) {
            this.activityType = copy.getActivityType();
            this.startTime = copy.startTime;
            this.endTime = copy.endTime;
            this.userId = copy.userId;
            this.deviceId = copy.deviceId;
            this.priority = copy.priority;
            this.segmentCount = copy.segmentCount;
            this.lapCount = copy.lapCount;
            this.isSynced = copy.isSynced;
            this.name = copy.name;
            this.autoDetected = copy.autoDetected;
            this.autoPaused = copy.autoPaused;
            this.revision = copy.revision;
        }

        public ActivitySegmentBuilder setLapCount(int lapCount) {
            this.lapCount = lapCount;
            return this;
        }

        public ActivitySegmentBuilder setTimeRange(long startTime, long endTime, TimeUnit unit) {
            this.startTime = unit.toMillis(startTime);
            this.endTime = unit.toMillis(endTime);
            // Compares the raw arguments after both fields are assigned, so a rejected range is
            // still left stored in the builder.
            Preconditions.checkArgument(endTime >= startTime, "end must greater than start start:%d end:%d", startTime, endTime);
            return this;
        }

        public ActivitySegmentBuilder setActivityType(FitnessActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public ActivitySegmentBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ActivitySegmentBuilder setAutoPaused(boolean autoPaused) {
            this.autoPaused = autoPaused;
            return this;
        }

        public ActivitySegment build() {
            return new ActivitySegment(this.activityType, this.name, this.autoDetected, this.startTime, this.endTime, this.userId, this.deviceId, this.priority, this.segmentCount, this.lapCount, this.isSynced, this.autoPaused, this.revision);
        }

        public ActivitySegmentBuilder setRevision(int revision) {
            this.revision = revision;
            return this;
        }

        public ActivitySegmentBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ActivitySegmentBuilder setSynced(boolean isSynced) {
            this.isSynced = isSynced;
            return this;
        }

        public ActivitySegmentBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ActivitySegmentBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ActivitySegmentBuilder setHasSegments(boolean hasSegments) {
            // true stores 0, so isValid holds; false stores 1, so isFailed holds.
            this.segmentCount = hasSegments ? 0 : 1;
            return this;
        }

        public ActivitySegmentBuilder setAutoDetected(boolean autoDetected) {
            this.autoDetected = autoDetected;
            return this;
        }
    }
}
