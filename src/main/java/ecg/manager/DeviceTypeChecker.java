/*
 * Singleton hub for a live ECG session: payloads from onEcgDataReceived go to the SDK object
 * deviceInterface, sample values delivered to a(int) are stored in a byte buffer and a list, and
 * info, status and real-time values fan out to registered EcgDataListener objects. start() must
 * run before a session because it resets the buffer and clears paused, while setReporting always
 * pauses. markPoint uploads the buffered samples and reportEcgSingle a five-byte summary, each
 * behind an FdsFileHeader built from the session start time.
 */
package ecg.manager;

import androidx.annotation.NonNull;

import com.jstyle.mijiasdk.mode.EcgInfo;
import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.wear.common.fitness.data.FdsFileHeader;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.data.sportbasic.ecg.EcgSingleReporter;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import proto.payload.MessageTypes;
import ecg.listener.EcgDataListener;
import ecg.listener.EcgStatus;
import ecg.listener.EcgStatusListener;
import fitness.sync.upload.DataUploader;

/**
 * 心电数据中心
 */
public class DeviceTypeChecker implements EcgStatusListener, com.jstyle.mijiasdk.minterface.a.b, com.jstyle.mijiasdk.minterface.b.a {
    private static final String TAG = "EcgDataCenterManager";

    private static final String ECG_MOTION_TYPE = "mj1205.motion.ecg";
    private static final long DEFAULT_FLAG = 0;
    private static final long ALT_FLAG = 4;

    /**
     * Capacity in bytes, rewound only by start(); each sample costs one sequence byte plus the
     * intToBytes output, and ByteBuffer.put throws BufferOverflowException once no room is left.
     */
    private static final int MAX_BUFFER_SIZE = 1200000;
    private static DeviceTypeChecker INSTANCE = new DeviceTypeChecker();
    private List<EcgDataListener> listeners = new ArrayList<>();
    private ByteBuffer dataBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
    private long startTimeSeconds;
    public ArrayList<Integer> realTimeValues = new ArrayList<>();
    private long avgHeart;
    private boolean reporting;
    /**
     * Set by setReporting and cleared by start(); while true, incoming payloads, status changes
     * and the info and real-time notifications are dropped.
     */
    private boolean paused;
    private com.jstyle.mijiasdk.minterface.a deviceInterface;
    private com.jstyle.mijiasdk.minterface.b deviceCallback;
    /**
     * Last payload version cut to a byte, written ahead of every sample appended until the next
     * payload arrives.
     */
    private byte sequence;

    /**
     * If building deviceInterface throws, it stays null, so start and setReporting skip it and
     * onEcgDataReceived only logs each payload.
     */
    private DeviceTypeChecker() {
        try {
            deviceInterface = new com.jstyle.mijiasdk.minterface.a(WearableApplication.getInstance(), this);
        } catch (Exception e) {

        }
        deviceCallback = new com.jstyle.mijiasdk.minterface.b(this);
    }

    /**
     * 解析头部字节
     *
     * @param headData headData
     * @return the byte following the 4-byte int and the next byte
     */
    private int parseHeaderByte(byte[] headData) {
        // Little-endian read that skips a four-byte int and one byte, then returns the sixth byte
        // sign-extended, so 0xFF there yields -1; fewer than six bytes throws
        // BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(headData).order(ByteOrder.LITTLE_ENDIAN);
        buffer.getInt();
        buffer.get();
        int day = buffer.get();
        return day;
    }

    private void notifyRealTimeValue(float value) {
        if (paused) {
            return;
        }
        for (EcgDataListener listener : listeners) {
            listener.onRealTimeValue(value);
        }
    }

    private void notifyStatus(EcgStatus status) {
        if (paused) {
            return;
        }
        for (EcgDataListener listener : listeners) {
            listener.onEcgStatus(status);
        }
    }

    /**
     * Packs five metrics in fixed order, keeping only each value's low eight bits: 200 becomes -56
     * and 300 becomes 44.
     */
    public static byte[] reporterToBytes(EcgSingleReporter reporter) {
        byte[] bytes = new byte[]{toByte((int) reporter.avgHeart), toByte((int) reporter.mentalStress),
                toByte((int) reporter.physicalFatigue), toByte((int) reporter.excitabilityIndex), toByte((int) reporter.heartRateVariability)};
        return bytes;
    }

    public static byte toByte(int i) {
        return (byte) i;
    }

    /**
     * Header for the raw sample file, file type 0 where the summary header uses 1; the time-zone
     * offset is looked up for the session start in milliseconds.
     */
    private FdsQuery buildRawHeader() {
        long duration = TimeUnit.SECONDS.toMillis(startTimeSeconds);
        return new FdsQuery.Builder()
                .setTimeStamp(startTimeSeconds, TimeUnit.SECONDS)
                .setTimeZone(FitnessFileUtils.getTimeZoneOffset(duration), TimeUnit.MILLISECONDS)
                .setDailyType(31)
                .setFileType(0)
                .setVersion(1)
                .build();
    }

    /**
     * The float is truncated back to int before encoding, so 12.9 is stored as 12.
     */
    private void appendSample(float value) {
        dataBuffer.put(sequence);
        byte[] bytes = intToBytes((int) value);
        dataBuffer.put(bytes);
    }

    private FdsQuery buildSummaryHeader() {
        long utcTime = TimeUnit.SECONDS.toMillis(startTimeSeconds);
        return new FdsQuery.Builder()
                .setTimeStamp(startTimeSeconds, TimeUnit.SECONDS)
                .setTimeZone(FitnessFileUtils.getTimeZoneOffset(utcTime), TimeUnit.MILLISECONDS)
                .setDailyType(31)
                .setFileType(1)
                .setVersion(1)
                .build();
    }

    public static byte[] intToBytes(int v) {
        return ByteUtils.intToBytes(v, false, 2);
    }

    public static DeviceTypeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * No duplicate check: a listener added twice is notified twice, and removeListener takes out
     * one copy per call.
     */
    public void addListener(EcgDataListener listener) {
        listeners.add(listener);
    }

    private void notifyAverageHeart(EcgInfo ecgInfo) {
        for (EcgDataListener listener : listeners) {
            listener.onHeartRateInfo(avgHeart, ecgInfo);
        }
    }

    private void notifyEcgInfo(EcgInfo ecgInfo) {
        if (paused) {
            return;
        }
        for (EcgDataListener listener : listeners) {
            listener.onEcgInfo(ecgInfo);
        }
    }

    /**
     * A new deviceCallback replaces the previous one; clear only rewinds the buffer, and markPoint
     * reads up to position, so stale bytes beyond it are never uploaded.
     */
    public void start() {
        startTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        deviceCallback = new com.jstyle.mijiasdk.minterface.b(this);
        if (deviceInterface != null) {
            deviceInterface.b();
        }
        if (realTimeValues == null) {
            realTimeValues = new ArrayList<>();
        }

        realTimeValues.clear();
        if (dataBuffer == null) {
            dataBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
        }
        paused = false;
        dataBuffer.clear();
    }

    /**
     * Not gated by paused, so samples arriving here are buffered even while notifications are
     * blocked.
     */
    @Override
    public void a(int value) {
        appendSample((float) value);
        realTimeValues.add(value);
    }

    /**
     * Absolute gets copy bytes 0 to position without moving it, so each call uploads everything
     * since start(); a 40-byte header with 300 sample bytes gives 340 bytes, and the logged
     * dataLen is that total.
     */
    public void markPoint(String did) {
        FdsQuery dataHeader = buildRawHeader();
        FdsFileHeader query = new FdsFileHeader(dataHeader);
        byte[] dataQueryBytes = query.toBytes();
        int dataHeaderLen = dataQueryBytes.length;
        int dataLen = dataBuffer.position();
        byte[] dataBufferArr = new byte[dataLen];
        for (int i = 0; i < dataLen; i++) {
            dataBufferArr[i] = dataBuffer.get(i);
        }
        ByteBuffer finalByteBuffer = ByteBuffer.allocate(dataHeaderLen + dataLen);
        finalByteBuffer.put(dataQueryBytes);
        finalByteBuffer.put(dataBufferArr);
        FitnessLogger.logVerbose(TAG, "ecg打点：dataHeaderLen = " + dataHeaderLen + ", dataLen = " + finalByteBuffer.position());
        DataUploader dataUploader = new DataUploader(did);
        dataUploader.onFileReady(dataHeader, query, finalByteBuffer.array());
    }

    private int receiveCount = 0;

    @Override
    public void onEcgDataReceived(@NonNull MessageTypes.Payload payload) {
        if (payload == null) {
            return;
        }
        if (paused) {
            return;
        }
        sequence = toByte(payload.version);
        deviceCallback.a(payload.version);
        if (deviceInterface != null) {
            FitnessLogger.logDebug(TAG, "onReceiveEcgData receiveDataCount = " + (++receiveCount) + " dataSize=" + payload.data.length);
            deviceInterface.a(payload.data);
        } else {
            FitnessLogger.logDebug(TAG, "onReceiveEcgData receiveDataCount = " + (++receiveCount) + " isEmpty");
        }
    }

    @Override
    public void a(EcgInfo ecgInfo) {
        if (!reporting) {
            return;
        }
        if (ecgInfo == null) {
            return;
        }
        notifyAverageHeart(ecgInfo);
    }

    /**
     * Output is the summary header followed by exactly five metric bytes, so a 40-byte header
     * gives a 45-byte file.
     */
    public void reportEcgSingle(EcgSingleReporter reporter, String did) {
        FdsQuery dataHeader = buildSummaryHeader();
        FdsFileHeader query = new FdsFileHeader(dataHeader);
        byte[] dataQueryBytes = query.toBytes();
        byte[] reportData = reporterToBytes(reporter);
        int dataLen = reportData.length;
        int dataHeaderLen = dataQueryBytes.length;
        ByteBuffer buffer = ByteBuffer.allocate(dataHeaderLen + dataLen);
        buffer.put(dataQueryBytes);
        buffer.put(reportData);
        FitnessLogger.logVerbose(TAG, "ecg报告：dataHeaderLen = " + dataHeaderLen + ", dataLen = " + dataLen);
        DataUploader dataUploader = new DataUploader(did);
        dataUploader.onFileReady(dataHeader, query, buffer.array());
    }

    /**
     * Pauses whatever the argument, blocking live data until start() runs again; onHeartRateInfo
     * still fires because notifyAverageHeart ignores paused.
     */
    public void setReporting(boolean reporting) {
        this.reporting = reporting;
        paused = true;
        receiveCount = 0;
        if (deviceInterface != null) {
            deviceInterface.a();
        }
    }


    @Override
    public void onEcgStatusChanged(@NonNull MessageTypes.Mode mode) {
        if (mode == null) {
            return;
        }
        if (paused) {
            return;
        }
        FitnessLogger.logWarn(TAG, "ecg status = " + mode.mode);
        notifyStatus(new EcgStatus(mode.mode));
    }

    @Override
    public void b(EcgInfo ecgInfo) {
        if (ecgInfo == null) {
            return;
        }
        this.avgHeart = ecgInfo.getAvgHeart();
        notifyEcgInfo(ecgInfo);
    }

    public boolean isMotionType(final String deviceModel) {
        return ECG_MOTION_TYPE.equalsIgnoreCase(deviceModel);
    }

    public void removeListener(EcgDataListener ecgDataListener) {
        listeners.remove(ecgDataListener);
    }

    @Override
    public void c(EcgInfo ecgInfo) {
        if (ecgInfo == null) {
            return;
        }
        notifyRealTimeValue(ecgInfo.getRealTimeValue());
    }
}
