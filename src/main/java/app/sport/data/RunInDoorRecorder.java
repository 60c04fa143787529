/*
 * Records indoor sessions for SportDataRecorder as 3-byte per-second samples of cadence, heart
 * rate and added distance, with an 8-byte segment header and a 63-byte summary. The base executor
 * calls encodeRecord per tick, buildHeader when a segment is rotated into the cache file, and
 * convertReport once at a valid finish. Unlike the recorders that track a start position, its
 * header carries only recordCount and startTime, and both are zeroed when the header is built.
 */
package app.sport.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fitness.sport.data.SportReportData;

public class RunInDoorRecorder extends SportDataRecorder {
    private static final String TAG4 = "RunInDoorRecorder";

    /**
     * Records encoded since the last header, including any flushed to the date file, so the header
     * counts the full segment.
     */
    private int recordCount;
    /**
     * 0 means unset for the current segment; the next encodeRecord fills it.
     */
    private int startTime;

    public RunInDoorRecorder(@NonNull Context context, @NonNull String dataKey, int startTimeSec,
                             int sportSubType, int sportType) {
        super(context, dataKey, startTimeSec, sportSubType, sportType);
    }

    @Override
    protected byte[] encodeRecord(SportReportData sportRecordData) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        if (startTime == 0) {
            // For example, restartTime 0 with a sample startTime of 900 gives 900, and restartTime
            // 1000 gives 1000 whatever the sample says.
            startTime = restartTime != 0 ? restartTime : sportRecordData.startTime;
        }
        recordCount++;
        FitnessLogger.logVerbose(TAG4, "hrRate:" + sportRecordData.heartRate);
        // Bytes are cadence, heartRate, addDistance; stepCadence is not part of this sample
        // format.
        byteBuffer.put(sportRecordData.cadence);
        byteBuffer.put(sportRecordData.heartRate);
        byteBuffer.put(sportRecordData.addDistance);
        return byteBuffer.array();
    }

    @Override
    protected void convertReport(SportReportData sportReportData) {
        // fileType 1 makes uploadData use getDataVersionTag; the sport type is the fixed value 3.
        FdsQuery sportData = new FdsQuery.Builder()
                .setTimeStamp(sportReportData.startTime)
                .setSubType(sportSubType)
                .setSportType(3)
                .setFileType(1)
                .setFlag(DEFAULT_FLAG)
                .build();
        // 63 bytes: four ints (16), a short (2), three 4-byte paces and steps (12) and a short
        // altitude gain (2) make 32. Then come 3 single bytes, a 4-byte minAltitude, two bytes, a
        // 2-byte calorie and 5 ints (20). It must match the puts below or a put overflows.
        int totalStructSize = 4 + 4 + 4 + 4 + 2 + 4 + 4 + 4 + 2 +
                1 + 1 + 1 + 4 + 1 + 1 + 2 + 4 + 4 + 4 + 4 + 4;
        ByteBuffer writeRecord = ByteBuffer.allocate(totalStructSize).order(ByteOrder.LITTLE_ENDIAN);
        writeRecord.putInt(sportReportData.startTime);   // 记录开始时间
        writeRecord.putInt(sportReportData.endTime);   // 记录结束时间
        writeRecord.putInt(sportReportData.totalDuration);   // 运动时长
        writeRecord.putInt(sportReportData.totalDistance);   // 运动距离
        writeRecord.putShort(sportReportData.stepFrequency);   // 平均步频
        writeRecord.putInt(sportReportData.fastestPace);   // 最快配速
        writeRecord.putInt(sportReportData.slowestPace);   // 最慢配速
        writeRecord.putInt(sportReportData.totalSteps); // 总步数
        writeRecord.putShort(sportReportData.altitudeGain); //累计爬升
        writeRecord.put(sportReportData.sportType);
        writeRecord.put(sportReportData.maxHeartRate); // 最大心率
        writeRecord.put(sportReportData.minHeartRate); // 最小心率
        // Only the minimum altitude is written; this layout has no maxAltitude, speed, avgPace or
        // stride fields.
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
        FitnessLogger.logVerbose(TAG4, "----maxHrRate:"+sportReportData.maxHeartRate+"---minHrRate:"+sportReportData.minHeartRate
                +"---sportReportData.fastestPace:"+sportReportData.fastestPace);
    }


    @Override
    protected byte[] buildHeader() {
        // 8-byte header: int recordCount then int startTime, little-endian; both are zeroed
        // afterwards so the next segment starts fresh.
        ByteBuffer dataHeader = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        dataHeader.putInt(recordCount);
        dataHeader.putInt(startTime);
        startTime = 0;
        recordCount = 0;
        return dataHeader.array();
    }


    @Override
    byte[] getDataTypeTag() {
        // Handed to FdsFileHeader by uploadData for fileType 0 uploads of the cached records.
        return new byte[]{(byte) 0xCC, (byte) 0xC8};
    }

    @Override
    byte[] getDataVersionTag() {
        // Handed to FdsFileHeader for the fileType 1 summary upload; this tag is 3 bytes long,
        // while the other two recorders use 4.
        return new byte[]{(byte) 255, (byte) 240, (byte) 255};
    }

}
