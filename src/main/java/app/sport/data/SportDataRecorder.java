/*
 * Buffers per-second sport samples for one session, writes them in segments to a cache file, and
 * uploads that file and a summary when the session ends. Start and restart post a tick to a
 * main-looper Handler. Each tick encodes the latest sample from onSportRecordData on a
 * single-thread executor, and the tick reschedules itself while the state is running or resumed.
 * Samples fill a 2 KB ByteBuffer that spills into a date file when nearly full, and on pause or
 * finish the subclass header, the date file and the buffer are appended to the cache file as one
 * segment. A valid finish then uploads the cache file with fileType 0, deletes it, and has the
 * subclass upload its summary with fileType 1.
 */
package app.sport.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsFileHeader;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fitness.sport.data.SportSessionListener;
import fitness.sport.data.SportReportData;
import m4.l.m.e.e.status.UploadRecordQuery;
import fitness.sync.upload.DataUploader;

/**
 * 同时用于记录室内跑和户外跑的数据
 */
public abstract class SportDataRecorder implements SportSessionListener, Handler.Callback {
    private static final String TAG = "NormezoSportDataRecorder";
    /**
     * The only message kind handleMessage acts on; it still returns true for any other what value.
     */
    public static final int MSG_TICK = 1;

    static final int MAX_BUFFER_SIZE = 2 * 1024;//2KB
    /**
     * Flag given to each FdsQuery built here and in the recorders.
     */
    static final int DEFAULT_FLAG = 1;

    /**
     * Names the cache files and is passed to DataUploader; syncToServer returns early when it is
     * empty.
     */
    final String dataKey;

    /**
     * Built by the constructor's executor task, so it is null until that task runs; syncToServer
     * does nothing while it is null.
     */
    private FdsQuery sportConfig;//运动的配置，运动类型，开始时间等

    /**
     * Single thread, so buffer and file work runs one task at a time in submission order, with the
     * constructor's setup task first.
     */
    ExecutorService executor;
    private final Context context;
    /**
     * Null until the setup task runs and again after clearCache; each method that uses it checks
     * for null and then does nothing.
     */
    ByteBuffer dataBuffer;
    int sportSubType;

    /**
     * 数据记录文件
     */
    File cacheFile;
    /**
     * Receives bytes flushed from dataBuffer during the current segment; rotateDataFile copies it
     * into the cache file, deletes it and replaces it with a fresh file.
     */
    File dataFile;
    /**
     * Latest sample from onSportRecordData; each tick records whatever is here, so the same sample
     * is recorded again if no new one arrives within a second.
     */
    SportReportData sportRecordData;
    int startTimeSec;

    int pausedAt;
    /**
     * Last restart time; once non-zero, subclasses prefer it over a sample's startTime as a new
     * segment's start.
     */
    int restartTime;
    /**
     * Headroom below the 2048-byte limit. With 3-byte records, 677 records reach 2031 bytes, and
     * since 2031 + 16 is below 2048 one more goes in; the 679th call sees 2034 + 16 and flushes
     * first.
     */
    int reserveSize = 16;
    protected Handler handler;
    /**
     * 运动状态：0 空闲，1 运动中，2 暂停，3 恢复运动，4 结束
     */
    int state = 0;

    /**
     * Returns before the files and buffer exist, because the first executor task creates them, and
     * later executor tasks see them since tasks run in order. The startTimeSec argument dates the
     * sportConfig; the startTimeSec field is set separately by onSportStart.
     */
    public SportDataRecorder(@NonNull Context context, @NonNull String dataKey, int startTimeSec,
                             int sportSubType, int sportType) {
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper(), this);
        this.context = context;
        this.dataKey = dataKey;
        this.sportSubType = sportSubType;
        executor.execute(() -> {
            sportConfig = new FdsQuery.Builder()
                    .setTimeStamp(startTimeSec)
                    .setSubType(sportSubType)
                    .setSportType(sportType)
                    .setFileType(0)
                    .setFlag(DEFAULT_FLAG)
                    .build();
            cacheFile = FitnessFileUtils.getCacheFile(this.context, this.dataKey, sportConfig);//新建缓存文件
            dataFile = FitnessFileUtils.getCacheFileWithDate(this.context, this.dataKey, sportConfig);//新建日期文件
            dataBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
        });
    }

    /**
     * Dropping the buffer makes later appendRecord, flushBuffer and rotateDataFile calls do
     * nothing; the cache file is deleted only if it exists.
     */
    private void clearCache() {
        if (dataBuffer != null) {
            dataBuffer.clear();
            dataBuffer = null;
        }
        if (null != cacheFile && cacheFile.exists()) {
            FitnessLogger.logDebug(TAG, "delete cache file");
            cacheFile.delete();
        }
    }

    /**
     * Needs sportConfig and a non-empty dataKey, and reads the whole cache file. A null or empty
     * read stops it before the status update, so nothing is deleted. Otherwise it sets sync status
     * 0 for this key and config, uploads the file as fileType 0 and clears the cache.
     */
    private void syncToServer() {
        if (sportConfig == null || TextUtils.isEmpty(dataKey)) {
            return;
        }
        byte[] data = FitnessFileUtils.readFile(cacheFile);
        if (null == data || data.length == 0) {
            FitnessLogger.logWarn(TAG, "empty data");
            return;
        }
        UploadRecordQuery.updateSyncStatus(dataKey, sportConfig, 0);
        uploadData(sportConfig, dataKey, data);
        FitnessLogger.logVerbose(TAG, "syncToServer");
        clearCache();
    }

    @Override
    public void onSportStart() {
        // Whole seconds since the epoch, so 12,345 ms truncates to 12.
        startTimeSec = (int) (System.currentTimeMillis() / 1000);
        state = 1;
        // Starts the tick loop, which handleMessage reschedules every second while state is 1 or
        // 3.
        handler.sendEmptyMessage(MSG_TICK);
        FitnessLogger.logVerbose(TAG, "onSportStart()");
    }

    @Override
    public void onSportPause(int pausedAt) {
        this.pausedAt = pausedAt;
        // State 2 makes appendRecord drop samples and stops the tick loop at its next run.
        state = 2;
        // Closes the current segment so the pause appears as a segment boundary with its own
        // header in the cache file.
        executor.execute(() -> rotateDataFile());
    }

    /**
     * Prefixes the body with an FdsFileHeader built from the subclass version tag for fileType 1
     * or the type tag for fileType 0. Header and body go to a new DataUploader for the given key
     * as one array; if the header were 20 bytes, an 81-byte summary would upload as 101 bytes.
     */
    void uploadData(FdsQuery fdsQuery, String sportKey, byte[] dataBodyBytes) {
        FdsFileHeader dataHeader;
        if (fdsQuery.fileType == 1) {
            dataHeader = new FdsFileHeader(fdsQuery, getDataVersionTag());
        } else if (fdsQuery.fileType == 0) {
            dataHeader = new FdsFileHeader(fdsQuery, getDataTypeTag());
        } else {
            dataHeader = null;
        }
        byte[] dataHeaderBytes = dataHeader.toBytes();
        int dataLen = dataBodyBytes.length;
        int dataHeaderLen = dataHeaderBytes.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(dataHeaderLen + dataLen);
        byteBuffer.put(dataHeaderBytes);
        byteBuffer.put(dataBodyBytes);
        FitnessLogger.logVerbose(TAG, "dataHeaderLen = " + dataHeaderLen + ", dataLen = " + dataLen);
        DataUploader dataUploader = new DataUploader(sportKey);
        dataUploader.onFileReady(fdsQuery, dataHeader, byteBuffer.array());
    }

    /**
     * The write result is only logged, so callers get no signal if writing fails.
     */
    void appendToFile(File file, byte[] data) {
        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
        boolean isWriteResult = FileUtil.writeStreamToFile(file, dataInputStream, true);
        FitnessLogger.logDebug(TAG, "appendDataToFile = " + isWriteResult);
    }

    @Override
    public void onSportRecordData(SportReportData sportRecordData) {
        // Only stores the sample; the next tick records it.
        this.sportRecordData = sportRecordData;
        FitnessLogger.logVerbose(TAG, "onSportRecordData");
    }

    @Override
    public void onSportReportData(boolean validSport, SportReportData sportReportData) {
        // State 4 stops appendRecord, and removing every Handler message ends the tick loop at
        // once.
        state = 4;
        handler.removeCallbacksAndMessages(null);
        FitnessLogger.logVerbose(TAG, "onSportReportData()1111---validSport:" + validSport);
        // An invalid sport returns here without rotating, uploading or clearing the cache.
        if (!validSport)
            return;
        FitnessLogger.logVerbose(TAG, "onSportReportData()---validSport:" + validSport);
        finishSport(true, sportReportData);
    }

    /**
     * Builds one segment from the subclass header, everything flushed to the date file, and the
     * bytes still in dataBuffer, then appends it to the cache file. buildHeader is reached only
     * when the buffer holds data, so an empty buffer leaves the counters and the date file as they
     * are.
     */
    void rotateDataFile() {
        if (dataBuffer == null)
            return;
        FitnessLogger.logDebug(TAG, "appendDataToFile");
        int dataLen = dataBuffer.position();
        if (dataLen == 0) {
            FitnessLogger.logDebug(TAG, "empty append data");
            return;
        }
        FitnessLogger.logDebug(TAG, "appendDataToFile dataLen = " + dataLen);
        byte[] dataBytes = new byte[dataLen];
        // clear resets position to 0 without erasing, so get reads the first dataLen bytes, and
        // the second clear lets new records overwrite from the start.
        dataBuffer.clear();
        dataBuffer.get(dataBytes);
        dataBuffer.clear();

        byte[] oldData = FitnessFileUtils.readFile(dataFile);
        byte[] headerBytes = buildHeader();
        int headerLen = headerBytes.length;
        // For example, a 12-byte header, 2034 flushed bytes and 30 buffered bytes make a 2076-byte
        // segment.
        int allLen = (oldData == null || oldData.length == 0) ? headerLen : (headerLen + oldData.length);
        ByteBuffer byteBuffer = ByteBuffer.allocate(allLen + dataLen);
        byteBuffer.put(headerBytes);
        if (oldData != null && oldData.length != 0) {
            byteBuffer.put(oldData);
        }
        byteBuffer.put(dataBytes);
        appendToFile(cacheFile, byteBuffer.array());
        // Replacing the date file keeps its flushed bytes from being copied into the next segment
        // again.
        dataFile.delete();
        dataFile = FitnessFileUtils.getCacheFileWithDate(context, dataKey, sportConfig);
    }

    @Override
    public void onSportRestart(int restartTime) {
        // Stored for subclasses, which use it as the next segment's start time.
        this.restartTime = restartTime;
        state = 3;
        // Resumes the tick loop that the pause stopped.
        handler.sendEmptyMessage(MSG_TICK);
        FitnessLogger.logVerbose(TAG, "onSportRestart()");
    }

    protected abstract byte[] encodeRecord(SportReportData sportRecordData);

    /**
     * Moves buffered bytes to the date file so the buffer can be reused. Unlike rotateDataFile it
     * writes no header, since recordCount keeps counting and the header is written once per
     * segment at rotation.
     */
    void flushBuffer() {
        if (dataBuffer == null)
            return;
        FitnessLogger.logDebug(TAG, "appendDataToFile");
        int dataLen = dataBuffer.position();
        if (dataLen == 0) {
            FitnessLogger.logDebug(TAG, "empty append data");
            return;
        }
        FitnessLogger.logDebug(TAG, "appendDataToFile dataLen = " + dataLen);
        byte[] dataBytes = new byte[dataLen];
        dataBuffer.clear();
        dataBuffer.get(dataBytes);
        dataBuffer.clear();
        appendToFile(dataFile, dataBytes);
    }

    protected abstract void convertReport(SportReportData sportReportData);

    /**
     * Runs on the executor after any queued appends. Order matters here: rotateDataFile must
     * append the last segment before syncToServer reads and deletes the cache file, and the
     * summary goes out after that.
     */
    protected void finishSport(boolean validSport, SportReportData sportReportData) {
        executor.execute(() -> {
            rotateDataFile();
            if (validSport) {
                FitnessLogger.logDebug(TAG, "syncToServer " + sportConfig);
                syncToServer();
                convertReport(sportReportData);
            } else {
                clearCache();
            }
        });
    }

    protected abstract byte[] buildHeader();

    public void destroy() {
        FitnessLogger.logDebug(TAG, "destroy");
        // Queued behind pending tasks, so it uploads whatever segments the cache file holds when
        // it runs.
        executor.execute(() -> syncToServer());
    }

    /**
     * Samples are skipped while none has arrived yet. The state check runs on the caller's thread,
     * while encoding happens later on the executor.
     */
    void appendRecord(SportReportData sportRecordData) {
        if (sportRecordData == null) {
            return;
        }
        //暂停或结束时不接收数据
        if (state == 2 || state == 4) {
            return;
        }
        executor.execute(() -> {
            if (dataBuffer == null)
                return;
            // Any record of up to reserveSize bytes fits after this check: if position + 16 is
            // below 2048, more than 16 bytes remain, and a flush resets position to 0.
            if (dataBuffer.position() + reserveSize >= MAX_BUFFER_SIZE) {
                flushBuffer();
            }
            byte[] recordBytes = encodeRecord(sportRecordData);
            dataBuffer.put(recordBytes);
        });
    }

    abstract byte[] getDataTypeTag();

    abstract byte[] getDataVersionTag();

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Records one sample, then removes pending ticks so start and restart cannot stack two
        // loops, and schedules one more only while state is 1 or 3.
        if (msg.what == MSG_TICK) {
            appendRecord(sportRecordData);
            handler.removeMessages(MSG_TICK);
            if (state == 1 || state == 3) {
                handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
        return true;
    }
}
