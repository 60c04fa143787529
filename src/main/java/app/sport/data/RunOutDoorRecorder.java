/*
 * Records outdoor sessions for SportDataRecorder as 4-byte per-second samples and an 87-byte
 * summary, with a 12-byte header of start value, record count and start time for each segment.
 * Unlike the recorders with a fixed summary type, it keeps the constructor's sportType and puts it
 * in the summary's FdsQuery. recordCount, startTimeStamp and startValue build up across
 * encodeRecord calls on the base executor. They are read and zeroed together in buildHeader, so
 * each header covers exactly the records encoded since the previous rotation.
 */
package app.sport.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fitness.sport.data.SportReportData;

public class RunOutDoorRecorder extends SportDataRecorder {

    /**
     * 87 bytes, the sum of the puts in convertReport: four ints (16), a short (2), three ints and
     * a float for paces and steps (16), and a short altitude gain (2). Then come 3 single bytes,
     * six floats (24), two bytes and a short (4), and five ints (20). Changing the writes without
     * changing this sum either overflows the buffer or leaves trailing zero bytes in the array.
     */
    private static final int DATA_SIZE = 4 + 4 + 4 + 4 + 2 + 4 + 4 + 4 + 4 + 2 +
            1 + 1 + 1 + 4 + 4 + 4 + 4 + 4 + 4 +
            1 + 1 + 2 + 4 + 4 + 4 + 4 + 4;
    public static String TAG5 = "RunOutDoorRecorder";
    private int recordCount;
    private int startTimeStamp;
    private float startValue;
    /**
     * Kept here because the base class stores no sport type, and convertReport needs it for the
     * summary's FdsQuery.
     */
    private int sportType;

    public RunOutDoorRecorder(@NonNull Context context, @NonNull String dataKey, int startTimeSec,
                              int sportSubType, int sportType) {
        super(context, dataKey, startTimeSec, sportSubType, sportType);
        this.sportType = sportType;
    }

    @Override
    protected byte[] encodeRecord(SportReportData sportRecordData) {

        // Four bytes per sample: cadence, heartRate, stepCadence, addDistance.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        if (startValue == 0) {
            startValue = sportRecordData.startPosition;
        }
        // Logged before the assignment below, so a segment's first record shows a timestamp of 0.
        FitnessLogger.logVerbose(TAG5, "timeStamp：" + startTimeStamp + "----hr:" + sportRecordData.heartRate + "---addDis:" + sportRecordData.addDistance);
        if (startTimeStamp == 0) {
            // restartTime takes priority once non-zero: 1000 against a sample time of 900 yields
            // 1000.
            startTimeStamp = restartTime != 0 ? restartTime : sportRecordData.startTime;
        }
        recordCount++;
        byteBuffer.put(sportRecordData.cadence);
        byteBuffer.put(sportRecordData.heartRate);
        byteBuffer.put(sportRecordData.stepCadence);
        byteBuffer.put(sportRecordData.addDistance);
        return byteBuffer.array();
    }

    @Override
    protected void convertReport(SportReportData sportReportData) {
        // fileType 1 makes uploadData attach getDataVersionTag to this summary.
        FdsQuery sportData = new FdsQuery.Builder()
                .setTimeStamp(sportReportData.startTime)
                .setSubType(sportSubType)
                .setSportType(sportType)
                .setFileType(1)
                .setFlag(DEFAULT_FLAG)
                .build();

        ByteBuffer writeRecord = ByteBuffer.allocate(DATA_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        writeRecord.putInt(sportReportData.startTime);   // 记录开始时间
        writeRecord.putInt(sportReportData.endTime);   // 记录结束时间
        writeRecord.putInt(sportReportData.totalDuration);   // 运动时长
        writeRecord.putInt(sportReportData.totalDistance);   // 运动距离
        writeRecord.putShort(sportReportData.stepFrequency);   // 平均步频
        writeRecord.putInt(sportReportData.fastestPace);   // 最快配速
        writeRecord.putInt(sportReportData.slowestPace);   // 最慢配速
        writeRecord.putFloat(sportReportData.avgPace);   // 平均配速
        writeRecord.putInt(sportReportData.totalSteps); // 总步数
        writeRecord.putShort(sportReportData.altitudeGain); //累计爬升
        writeRecord.put(sportReportData.sportType);
        writeRecord.put(sportReportData.maxHeartRate); // 最大心率
        writeRecord.put(sportReportData.minHeartRate); // 最小心率

        writeRecord.putFloat(sportReportData.maxSpeed); // 最大速度
        writeRecord.putFloat(sportReportData.avgSpeed); // 平均速度
        writeRecord.putFloat(sportReportData.avgCadence); // 平均步频
        writeRecord.putFloat(sportReportData.avgStride); // 平均步幅
        writeRecord.putFloat(sportReportData.maxAltitude);
        writeRecord.putFloat(sportReportData.minAltitude); // 最小海拔

        writeRecord.put(sportReportData.trainingEffect); // 训练效果
        writeRecord.put(sportReportData.recoveryTime); // 建议恢复时间
        writeRecord.putShort(sportReportData.totalCalorie);
        writeRecord.putInt(sportReportData.workoutTime);
        writeRecord.putInt(sportReportData.restTime);
        writeRecord.putInt(sportReportData.lapCount);
        writeRecord.putInt(sportReportData.pauseCount);
        writeRecord.putInt(sportReportData.totalTimeMs);
        byte[] summaryContentBytes = writeRecord.array();
        uploadData(sportData, dataKey, summaryContentBytes);
        FitnessLogger.logVerbose("NormezoSportDataRecorder", "convertReportToBytes");
    }


    @Override
    protected byte[] buildHeader() {
        // 12 bytes: float startValue, int recordCount, int startTimeStamp, little-endian.
        ByteBuffer dataHeader = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        dataHeader.putFloat(startValue);
        dataHeader.putInt(recordCount);
        dataHeader.putInt(startTimeStamp);
        // Resetting to 0 restores the unset markers, so the next encodeRecord captures the new
        // segment's start.
        startTimeStamp = 0;
        recordCount = 0;
        startValue = 0;
        return dataHeader.array();
    }


    @Override
    byte[] getDataTypeTag() {
        // Handed to FdsFileHeader by uploadData for fileType 0 uploads of the cached records.
        return new byte[]{(byte) 0xCC, (byte) 0xFC};
    }

    @Override
    byte[] getDataVersionTag() {
        // Handed to FdsFileHeader by uploadData for the fileType 1 summary upload.
        return new byte[]{(byte) 255, (byte) 255, (byte) 195, (byte) 224};
    }

}
