/*
 * A mutable value object built through its nested Builder and used both as a per-second sample and
 * as the end-of-session summary. The private constructor copies each builder field one to one, so
 * any setter left uncalled leaves that field at 0 or 0.0. Recorders read the public fields
 * directly. Sample fields such as cadence, heartRate, stepCadence, addDistance, startTime and
 * startPosition feed encodeRecord, and the totals feed convertReport.
 */
package fitness.sport.data;

/**
 * Fields are public and non-final, so a built object can still be changed by anyone holding it;
 * SportDataRecorder keeps a reference to the latest sample, not a copy.
 */
public class SportReportData {
    //记录运动心率
    public byte heartRate;

    //记录建议恢复时长
    public byte recoveryTime;

    //记录运动卡路里
    public short totalCalorie;

    //记录运动数据
    public int totalDistance;//本次运动的距离
    /**
     * Written as the third 4-byte field of each recorder's summary.
     */
    public int totalDuration;//本次运动时长
    public int workoutTime;
    /**
     * Written by the RunInDoorRecorder and RunOutDoorRecorder summaries; NormezoSportRecorder
     * leaves it out.
     */
    public int totalSteps;//本次运动的总步数
    /**
     * Held as an int, but NormezoSportRecorder and RunOutDoorRecorder write it with putFloat, so 360
     * goes out as the float 360.0.
     */
    public int avgPace;//本次运动的平均配速
    /**
     * Unlike avgPace, the fastest and slowest paces are written as 4-byte ints.
     */
    public int fastestPace;//本次运动的最快配速
    public int slowestPace;//本次运动的最慢配速
    /**
     * Both speeds are floats and appear only in the NormezoSportRecorder and RunOutDoorRecorder
     * summaries.
     */
    public float avgSpeed;//本次运动的平均速度
    public float maxSpeed;//本次运动的最大速度
    /**
     * A short, so it holds up to 32767; putShort writes 2 bytes little-endian, e.g. 300 as 0x2C
     * 0x01.
     */
    public short altitudeGain;//累计爬升
    /**
     * An int of milliseconds tops out at 2,147,483,647, about 24.8 days.
     */
    public int totalTimeMs;//以毫秒为单位，本次运动的时长
    //记录运动时间
    public int startTime;
    public int endTime;
    public int restTime;//本次运动的静止时间
    //记录心率数据
    public byte maxHeartRate;//本次运动的心率最大值
    /**
     * Java bytes are signed: 200 stored as (byte) 200 reads back as -56, but put writes the bit
     * pattern 0xC8, so a reader treating it as unsigned sees 200.
     */
    public byte minHeartRate;//本次运动的心率最小值
    /**
     * Written as one byte inside the summary body, apart from the sport type given to FdsQuery.
     */
    public byte sportType;//记录运动类型
    /**
     * NormezoSportRecorder and RunOutDoorRecorder use it as the header's start value, and there
     * exactly 0.0 counts as unset.
     */
    public float startPosition;
    public int sportSubMode;//记录运动子类型

    /**
     * Floats; the RunInDoorRecorder summary writes only minAltitude, the other two write both.
     */
    public float maxAltitude;//本次运动的最大海拔
    public float minAltitude;//本次运动的最小海拔
    public int pauseCount;//运动暂停次数

    /**
     * A 4-byte float in the NormezoSportRecorder and RunOutDoorRecorder summaries, while
     * stepFrequency is a 2-byte short written by all three.
     */
    public float avgCadence;//本次运动的平均步频
    public short stepFrequency;//本次运动的平均步频
    /**
     * A float written only by NormezoSportRecorder and RunOutDoorRecorder.
     */
    public float avgStride;//本次运动的平均步幅
    public byte trainingEffect;//训练效果
    public int lapCount;//记录运动圈数
    public int sportMode;
    /**
     * The first byte of each recorder's per-second sample.
     */
    public byte cadence;//记录实时步频
    /**
     * The third sample byte for RunInDoorRecorder and the fourth for RunOutDoorRecorder;
     * NormezoSportRecorder does not record it.
     */
    public byte addDistance;
    /**
     * The third sample byte for NormezoSportRecorder and RunOutDoorRecorder.
     */
    public byte stepCadence;

    /**
     * Private, so build is the only way to create one; because values are copied, later setter
     * calls on the same Builder affect only objects built afterwards.
     */
    private SportReportData(Builder builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.totalDuration = builder.totalDuration;
        this.totalDistance = builder.totalDistance;
        this.stepFrequency = builder.stepFrequency;
        this.fastestPace = builder.fastestPace;
        this.slowestPace = builder.slowestPace;
        this.avgPace = builder.avgPace;
        this.totalSteps = builder.totalSteps;
        this.altitudeGain = builder.altitudeGain;
        this.sportType = builder.sportType;
        this.maxHeartRate = builder.maxHeartRate;
        this.minHeartRate = builder.minHeartRate;
        this.maxSpeed = builder.maxSpeed;
        this.avgSpeed = builder.avgSpeed;
        this.avgCadence = builder.avgCadence;
        this.avgStride = builder.avgStride;
        this.maxAltitude = builder.maxAltitude;
        this.minAltitude = builder.minAltitude;
        this.trainingEffect = builder.trainingEffect;
        this.recoveryTime = builder.recoveryTime;
        this.totalCalorie = builder.totalCalorie;
        this.workoutTime = builder.workoutTime;
        this.restTime = builder.restTime;
        this.lapCount = builder.lapCount;
        this.pauseCount = builder.pauseCount;
        this.totalTimeMs = builder.totalTimeMs;
        startPosition = builder.startPosition;
        sportMode = builder.sportMode;
        this.sportSubMode = builder.sportSubMode;
        this.cadence = builder.cadence;
        this.heartRate = builder.heartRate;
        this.stepCadence = builder.stepCadence;
        this.addDistance = builder.addDistance;
    }

    /**
     * Fields start at Java defaults; each setter returns this so calls chain, and one Builder can
     * build several objects.
     */
    public static class Builder {
        private int startTime;
        private int endTime;
        private int totalDuration;
        private int totalDistance;
        private short stepFrequency;
        private int fastestPace;
        private int slowestPace;
        private int avgPace;
        private int totalSteps;
        private short altitudeGain;
        private byte sportType;
        private byte maxHeartRate;
        private byte minHeartRate;
        private float maxSpeed;
        private float avgSpeed;
        private float avgCadence;
        private float avgStride;
        private float maxAltitude;
        private float minAltitude;
        private byte trainingEffect;
        private byte recoveryTime;
        private short totalCalorie;
        private int workoutTime;
        private int restTime;
        private int lapCount;
        private int pauseCount;
        private int totalTimeMs;
        private float startPosition;
        private int sportMode;
        private int sportSubMode;//记录运动子类型
        private byte cadence;//记录实时步频
        private byte heartRate;
        private byte stepCadence;
        private byte addDistance;


        public Builder setStartTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(int endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setTotalDuration(int totalDuration) {
            this.totalDuration = totalDuration;
            return this;
        }

        public Builder setTotalDistance(int totalDistance) {
            this.totalDistance = totalDistance;
            return this;
        }

        public Builder setStepFrequency(short stepFrequency) {
            this.stepFrequency = stepFrequency;
            return this;
        }

        public Builder setFastestPace(int fastestPace) {
            this.fastestPace = fastestPace;
            return this;
        }

        public Builder setSlowestPace(int slowestPace) {
            this.slowestPace = slowestPace;
            return this;
        }

        public Builder setAvgPace(int avgPace) {
            this.avgPace = avgPace;
            return this;
        }

        public Builder setTotalSteps(int totalSteps) {
            this.totalSteps = totalSteps;
            return this;
        }

        public Builder setAltitudeGain(short altitudeGain) {
            this.altitudeGain = altitudeGain;
            return this;
        }

        public Builder setSportType(byte sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder setMaxHeartRate(byte maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
            return this;
        }

        public Builder setMinHeartRate(byte minHeartRate) {
            this.minHeartRate = minHeartRate;
            return this;
        }

        public Builder setMaxSpeed(float maxSpeed) {
            this.maxSpeed = maxSpeed;
            return this;
        }

        public Builder setAvgSpeed(float avgSpeed) {
            this.avgSpeed = avgSpeed;
            return this;
        }

        public Builder setAvgCadence(float avgCadence) {
            this.avgCadence = avgCadence;
            return this;
        }

        public Builder setAvgStride(float avgStride) {
            this.avgStride = avgStride;
            return this;
        }

        public Builder setMaxAltitude(float maxAltitude) {
            this.maxAltitude = maxAltitude;
            return this;
        }

        public Builder setMinAltitude(float minAltitude) {
            this.minAltitude = minAltitude;
            return this;
        }

        public Builder setTrainingEffect(byte trainingEffect) {
            this.trainingEffect = trainingEffect;
            return this;
        }

        public Builder setRecoveryTime(byte recoveryTime) {
            this.recoveryTime = recoveryTime;
            return this;
        }

        /**
         * Takes a short: putShort writes 500 little-endian as 0xF4 0x01.
         */
        public Builder setTotalCalorie(short totalCalorie) {
            this.totalCalorie = totalCalorie;
            return this;
        }

        public Builder setWorkoutTime(int workoutTime) {
            this.workoutTime = workoutTime;
            return this;
        }

        public Builder setRestTime(int restTime) {
            this.restTime = restTime;
            return this;
        }

        public Builder setLapCount(int lapCount) {
            this.lapCount = lapCount;
            return this;
        }

        public Builder setPauseCount(int pauseCount) {
            this.pauseCount = pauseCount;
            return this;
        }

        public Builder setTotalTimeMs(int totalTimeMs) {
            this.totalTimeMs = totalTimeMs;
            return this;
        }

        public Builder setStartPosition(float startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setSportMode(int sportMode) {
            this.sportMode = sportMode;
            return this;
        }

        public Builder setSportSubMode(int sportSubMode) {
            this.sportSubMode = sportSubMode;
            return this;
        }

        public Builder setCadence(byte cadence) {
            this.cadence = cadence;
            return this;
        }

        /**
         * Takes a byte, so callers with an int rate above 127 must cast: (byte) 150 gives -106 yet
         * is written as 0x96.
         */
        public Builder setHeartRate(byte heartRate) {
            this.heartRate = heartRate;
            return this;
        }

        public Builder setStepCadence(byte stepCadence) {
            this.stepCadence = stepCadence;
            return this;
        }

        public Builder setAddDistance(byte addDistance) {
            this.addDistance = addDistance;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values.
         */
        public SportReportData build() {
            return new SportReportData(this);
        }
    }
}
