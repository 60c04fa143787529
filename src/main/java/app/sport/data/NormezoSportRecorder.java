/*
 * Records a sport session as 3-byte per-second samples and, when a valid sport finishes, uploads
 * an 81-byte summary, filling in the encoding steps of SportDataRecorder. The base class calls
 * encodeRecord on its executor once per tick. It calls buildHeader when it closes a segment into
 * the cache file, and calls convertReport once at a valid finish. recordCount, startTime and
 * startValue build up across encodeRecord calls and are read and zeroed together in buildHeader,
 * so each header describes the records encoded since the previous one.
 */
package app.sport.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fitness.sport.data.SportReportData;

public class NormezoSportRecorder extends SportDataRecorder {

    /**
     * Counts records encoded since the last buildHeader, including those already flushed to the
     * date file, so the header's count covers the whole segment body.
     */
    private int recordCount;
    /**
     * Start of the current segment, taken from restartTime or a sample's startTime; 0 means not
     * yet set.
     */
    private int startTime;
    /**
     * First non-zero startPosition seen in the segment; a sample whose startPosition is exactly
     * 0.0 leaves it unset, so the next sample tries again.
     */
    private float startValue;

    public NormezoSportRecorder(@NonNull Context context, @NonNull String dataKey, int startTimeSec,
                              int sportSubType, int sportType) {
        super(context, dataKey, startTimeSec, sportSubType, sportType);
    }

    /**
     * Runs on the base class's single-thread executor, as buildHeader does, so the counters are
     * touched by one task at a time. The output is cadence, heartRate and stepCadence, one byte
     * each; byte order has no effect on single-byte puts.
     */
    @Override
    protected byte[] encodeRecord(SportReportData sportRecordData) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        if (startValue == 0) {
            startValue = sportRecordData.startPosition;
        }
        // restartTime wins once it is non-zero: restartTime 1000 with a sample startTime of 900
        // gives 1000, while restartTime 0 gives 900.
        if (startTime == 0) {
            startTime = restartTime != 0 ? restartTime : sportRecordData.startTime;
        }
        recordCount++;
        // Cadence is stored whole in one byte, so a cadence of 80 (0x50) is stored as 80.
        byteBuffer.put((byte) sportRecordData.cadence);
        byteBuffer.put(sportRecordData.heartRate);
        byteBuffer.put(sportRecordData.stepCadence);
        return byteBuffer.array();
    }

    @Override
    protected void convertReport(SportReportData sportReportData) {
        // fileType 1 makes uploadData pair this summary with getDataVersionTag; the sport type
        // here is the fixed value 6, not the constructor's sportType.
        FdsQuery sportData = new FdsQuery.Builder()
                .setTimeStamp(sportReportData.startTime)
                .setSubType(sportSubType)
                .setSportType(6)
                .setFileType(1)
                .setFlag(DEFAULT_FLAG)
                .build();

        // 81 bytes: 30 for the times, distance, step frequency and paces, 3 single bytes, 6 floats
        // (24), two bytes and a short (4), and 5 ints (20). It must equal the sum of the puts
        // below, or a put overflows the buffer.
        int totalStructSize = 4 + 4 + 4 + 4 + 2 + 4 + 4 + 4 +
                1 + 1 + 1 + 4 + 4 + 4 + 4 + 4 + 4 +
                1 + 1 + 2 + 4 + 4 + 4 + 4 + 4;
        ByteBuffer writeRecord = ByteBuffer.allocate(totalStructSize).order(ByteOrder.LITTLE_ENDIAN);
        writeRecord.putInt(sportReportData.startTime);   // 记录开始时间
        writeRecord.putInt(sportReportData.endTime);   // 记录结束时间
        writeRecord.putInt(sportReportData.totalDuration);   // 运动时长
        writeRecord.putInt(sportReportData.totalDistance);   // 运动距离
        writeRecord.putShort(sportReportData.stepFrequency);   // 平均步频
        writeRecord.putInt(sportReportData.fastestPace);   // 最快配速
        writeRecord.putInt(sportReportData.slowestPace);   // 最慢配速
        writeRecord.putFloat(sportReportData.avgPace);   // 平均配速
        // One byte taken from the report, separate from the fixed sport type given to the FdsQuery
        // above.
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
        // The summary is uploaded directly and never goes through the cache file.
        uploadData(sportData, dataKey, summaryContentBytes);
        FitnessLogger.logVerbose("NormezoSportDataRecorder", "convertReportToBytes");
    }


    @Override
    protected byte[] buildHeader() {
        // 12-byte header: float startValue, int recordCount, int startTime, little-endian.
        ByteBuffer dataHeader = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        dataHeader.putFloat(startValue);
        dataHeader.putInt(recordCount);
        dataHeader.putInt(startTime);
        // Because 0 also marks unset, zeroing here lets the next encodeRecord capture the new
        // segment's start time and value.
        startTime = 0;
        recordCount = 0;
        startValue = 0;
        return dataHeader.array();
    }


    @Override
    byte[] getDataTypeTag() {
        // Handed to FdsFileHeader by uploadData for fileType 0 uploads, which carry the cached
        // per-second records.
        return new byte[]{(byte) 0xCC, (byte) 0xF0};
    }

    @Override
    byte[] getDataVersionTag() {
        // Handed to FdsFileHeader by uploadData for fileType 1 uploads, which carry the summary
        // from convertReport.
        return new byte[]{(byte) 255, (byte) 255, (byte) 15, (byte) 128};
    }

}
