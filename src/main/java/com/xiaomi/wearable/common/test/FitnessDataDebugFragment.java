/*
 * Debug screen that starts fitness data requests and a local binary round trip, and logs what
 * comes back. Clicks reach onClick, which calls one helper per button. The network helpers build a
 * query for the current device from a day or week window and the local zone offset in seconds,
 * subscribe to an RxJava stream from the repository or weight getter, and only log the results.
 * mockDailyRecord writes a daily file into the app's external "mock" folder and readDailyData
 * parses that same file back, so a write must have finished before a read can find it.
 * decodeTestData turns a Base64 string into rows of unsigned byte values, both on screen and in
 * the log.
 */
package com.xiaomi.wearable.common.test;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.fitness.getter.daily.data.DailyActiveData;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.DailyEcgReport;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartIndicatorReport;
import com.xiaomi.wearable.fitness.getter.daily.report.ManualReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.fitness.data.FitnessDataRepository;
import app.fitness.daily.cache.ActiveStageSummary;
import lib.wear.app.fitness.bean.rate.data.ManualHrSummary;
import app.weight.getter.UserWeightGetter;
import app.weight.getter.model.WeightRecordResult;

import org.joda.time.LocalDate;

/**
 * Gets its layout from setLayoutResourceId; the ButterKnife-bound views below are filled before
 * initView uses them, and the fragment itself is the click listener for each button that initView
 * wires.
 */
public class FitnessDataDebugFragment extends BaseTitleBarFragment implements View.OnClickListener {

    private static final String TAG = "FitnessDataDebugFra";
    @BindView(R.id.mock_daily_record)
    Button mockDailyRecord;
    @BindView(R.id.read_daily_data)
    Button readDailyRecord;
    @BindView(R.id.get_fitness_data)
    Button getDataBtn;
    @BindView(R.id.get_fds_data)
    Button getFdsBtn;
    @BindView(R.id.get_weight_data)
    Button getWeightBtn;
    @BindView(R.id.collect_sport_gps)
    Button collectSportGps;
    @BindView(R.id.action_decode)
    Button decodeBtn;
    @BindView(R.id.input_server_base64_data)
    EditText inputServerData;
    /**
     * Shows the text built by showDecodeResult; it is updated straight from that method, so the
     * method has to be called on the UI thread.
     */
    @BindView(R.id.decode_result)
    TextView decodeResultView;
    /**
     * Wired in onClick to getManualHrRecord, the manual heart rate query.
     */
    @BindView(R.id.get_normezo_hr_data)
    Button getNormezoHrBtn;

    /**
     * Asks the repository for one stored file for the current device, using a fixed timestamp,
     * file type, daily type and version plus the current time slot from FitnessFileUtils. Only
     * success or failure is logged; the returned bytes are not inspected.
     */
    private void getFdsData() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FdsQuery query = new FdsQuery.Builder()
                .setTimeStamp(1586361600)
                .setTimeZone(FitnessFileUtils.getCurrentSlot())
                .setFileType(31)
                .setDailyType(0)
                .setVersion(1)
                .build();
        FitnessDataRepository.getInstance().getStoreData(device.getDid(), query).subscribe(new Observer<byte[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(byte[] bytes) {
                FitnessLogger.logDebug(TAG, "getFDSStoreData onNext");
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getFDSStoreData", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the 7-byte little-endian header that printFileHeader reads back: a 4-byte start time
     * in seconds, then a 1-byte zone, a 1-byte version and a 1-byte compression and encryption
     * config.
     */
    private byte[] buildMockDailyHeader() {
        ByteBuffer buffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        long time;
        try {
            // The fixed date is parsed in the device's default zone, so its epoch value depends on
            // where the app runs. If parsing fails, the current time is used so that a header is
            // still written.
            time = format.parse("23-07-2019").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = System.currentTimeMillis();
        }
        // Dividing by 1000 before the int cast turns milliseconds into seconds, which fit the
        // 4-byte field for present-day dates.
        buffer.putInt((int) (time / 1000));
        // The zone is stored in 15-minute units, with the zone's daylight-saving amount added to
        // the raw offset. For example, +8 hours with no daylight saving gives 28,800,000 / 15 / 60
        // / 1000 = 32.
        buffer.put((byte) ((TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings()) / 15 / 60 / 1000)); // 时区
        buffer.put((byte) 1); // 版本
        // 18 is 0x12; printFileHeader splits it into compression 1 (high nibble) and encryption 2
        // (low nibble).
        buffer.put((byte) 18); // 压缩 + 加密类型
        return buffer.array();
    }

    /**
     * These four bytes go straight after the header, and readDailyData reads them back as the
     * presence bitmap that printRecords tests before each field. The set bits must agree with the
     * fields buildMockRecord writes, or the reader loses step with the records.
     */
    private byte[] buildMockFooter() {
        return new byte[] { (byte) 0xfe, (byte) 0xec, (byte) 0xcc, (byte) 0xfc};
    }

    /**
     * Writes the header, bitmap and ten records to mock/daily_data on a new thread so the file IO
     * stays off the UI thread. FileOutputStream replaces any earlier file on each run.
     */
    private void mockDailyRecord() {
        new Thread(() -> {
            File exampleFile = new File(getActivity().getExternalFilesDir("mock"), "daily_data");
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(exampleFile));
                out.write(buildMockDailyHeader());
                out.write(buildMockFooter());
                // 每分钟记录的长度不一定
                for (int i = 0; i < 10; i++) {
                    // Records 0 to 8 are 10 bytes and record 9 is 11, so the file holds 7 + 4 + 9
                    // × 10 + 11 = 112 bytes.
                    out.write(buildMockRecord(i));
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "mock daily data over");
            }
        }).start();
    }

    /**
     * Byte widths of the 2-byte and 4-byte fields in the daily file, shared by the writer and
     * reader helpers.
     */
    private static final int SHORT_VALUE_LEN = 2;
    private static final int INT_VALUE_LEN = 4;

    /**
     * Reads mock/daily_data on a worker thread in the order it was written: header, four-byte
     * bitmap, then records until the stream is used up. If mockDailyRecord has not run yet, the
     * FileNotFoundException is printed and nothing is parsed.
     */
    private void readDailyData() {
        new Thread(() -> {
            File exampleFile = new File(getActivity().getExternalFilesDir("mock"), "daily_data");
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(exampleFile));
                printFileHeader(in);
                // This must follow printFileHeader, because only after the 7 header bytes are
                // consumed are the next four bytes the bitmap.
                byte[] header = readFourBytes(in);
                printRecords(in, header);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "read daily data over");
            }
        }).start();
    }

    /**
     * Asks the repository to delete one manual heart rate record by id for the current device,
     * tagged "once" and carrying the present zone offset. Only the boolean outcome is logged;
     * errors are dropped silently.
     */
    private void deleteManualHrRecord(long recordId) {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        // getTimeZoneOffset gives milliseconds; for example, 28,800,000 ms becomes 28,800 s before
        // the int cast below.
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        FitnessDataModel.DelFitnessDataParam param = new FitnessDataModel.DelFitnessDataParam.Builder()
                .tag("once")
                .did(device.getDid())
                .zoneOffsetInSecond((int) timeZoneOffset)
                .addDataToDel("normezo_manual_heartrate_record", recordId)
                .build();
        FitnessDataRepository.getInstance().deleteFitnessData(param).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                FitnessLogger.logDebug(TAG, "delManualHrRecord = " + aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the parsed summary of one sport report. For each key whose value is a
     * SportFloatValues, it logs the size of its valueMap; values of other types are passed over.
     */
    private void getSportRecordData(SportBasicReport sportBasicReport) {
        FitnessDataRepository.getInstance().getSportReportSummary(sportBasicReport).subscribe(new Observer<Map<SportParserDataKey, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<SportParserDataKey, Object> sportRecordDataObjectMap) {
                // A null map is logged as a warning and ends the handling of that emission.
                if (sportRecordDataObjectMap == null) {
                    FitnessLogger.logWarn(TAG, "sportRecordDataObjectMap is null");
                    return;
                }
                Iterator<SportParserDataKey> iterator = sportRecordDataObjectMap.keySet().iterator();
                while (iterator.hasNext()) {
                    SportParserDataKey sportRecordDataKey = iterator.next();
                    Object object = sportRecordDataObjectMap.get(sportRecordDataKey);
                    if (object instanceof SportFloatValues) {
                        SportFloatValues integerValues = (SportFloatValues) object;
                        FitnessLogger.logDebug(TAG, "SportIntegerValues " + sportRecordDataKey
                                + " size: " + integerValues.valueMap.size());
                    } else if (object instanceof SportFloatValues) {
                        SportFloatValues floatValues = (SportFloatValues) object;
                        FitnessLogger.logDebug(TAG, "SportFloatValues " + sportRecordDataKey
                                + " size: " + floatValues.valueMap.size());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getSportRecordData", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the four-byte bitmap that follows the header. The count returned by read is not
     * checked, so any byte that read does not fill keeps its initial 0.
     */
    private byte[] readFourBytes(InputStream in) throws IOException {
        byte[] buf = new byte[INT_VALUE_LEN];
        in.read(buf);
        return buf;
    }

    private void printFileHeader(InputStream in) throws IOException {
        // 4 + 2 + 1 = 7 bytes, matching the header layout from buildMockDailyHeader.
        byte[] buf = new byte[INT_VALUE_LEN + 2 + 1];
        in.read(buf);

        ByteBuffer buffer = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
        // Multiplying by 1000L widens to long before the product, so seconds around 1.5 billion
        // give correct milliseconds instead of wrapping in int.
        long time = buffer.getInt() * 1000L;
        Date date = new Date(time);

        Log.d(TAG, "date: " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(date));

        byte greenwich = buffer.get();
        // Logged in the stored 15-minute units, for example 32 for eight hours ahead. The byte is
        // signed, so zones west of Greenwich print as negative.
        Log.d(TAG, "timezone: " + greenwich);

        byte version = buffer.get();
        Log.d(TAG, "version: " + version);

        // 1 byte 8位
        // 高4位压缩，低4位加密
        byte config = buffer.get();
        // For config 18 this prints (0x12 & 0xF0) >> 4 = 1, and the next line prints 0x12 & 0x0F =
        // 2.
        Log.d(TAG, "compress: " + ((config & 0xF0) >> 4));
        Log.d(TAG, "encrypt: " + (config & 0x0F)); // 加密类型
    }

    /**
     * Parses records until available reports no bytes left, using rleHeader as presence bits. For
     * each field, a set top bit means the field is stored, and lower bits choose which of its
     * parts are logged. A field is read whenever its stored bit is set, even if nothing is logged,
     * so the stream stays aligned with what the writer produced.
     */
    private void printRecords(InputStream in, byte[] rleHeader) throws IOException {
        while (in.available() > 0) {
            Log.d(TAG, "\n============== start record =============");
            // Reset for each record; hasException later decides whether one extra trailing byte
            // belongs to this record.
            boolean hasSleep = false;
            boolean hasException = false;
            // 4 字节 按位占用情况
            if ((rleHeader[0] & 0x80) >> 7 == 1) {
                // 步数[0-13] + 异常心率[14] + 睡眠[15]
                byte[] buf = new byte[SHORT_VALUE_LEN];
                in.read(buf);
                // Example, record 9 of the mock data: 0x8000 + 0x4000 + 10 gives sleep true,
                // exception true and steps 10. The masks work on the sign-extended int, so the top
                // bit still tests correctly.
                short value = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // The sleep and exception flags are only taken when this bit is set. Otherwise
                // both stay false, and neither the sleep mode nor the trailing byte is read for
                // this record.
                if ((rleHeader[0] & 0x40) >> 6 == 1) {
                    hasSleep = (value & 0x8000) >> 15 == 1;
                    Log.d(TAG, "has sleep: " + hasSleep);
                    hasException = (value & 0x4000) >> 14 == 1;
                    Log.d(TAG, "has exception hr: " + hasException);
                }
                if ((rleHeader[0] & 0x20) >> 5 == 1) {
                    Log.d(TAG, "steps: " + (value & 0x3FFF));
                }
            }
            if ((rleHeader[0] & 0x08) >> 3 == 1) {
                // 活动类型[0-3] + 消耗[4-7]
                byte calories = (byte) in.read();
                if ((rleHeader[0] & 0x04) >> 2 == 1) {
                    Log.d(TAG, "active type: " + ((calories & 0xF0) >> 4));
                }
                if ((rleHeader[0] & 0x02) >> 1 == 1) {
                    Log.d(TAG, "calories: " + (calories & 0x0F));
                }
            }
            if ((rleHeader[1] & 0x80) >> 7 == 1) {
                // 活动强度[0-2] + 运动模式[3-7]
                byte pressure = (byte) in.read();
                if ((rleHeader[1] & 0x40) >> 6 == 1) {
                    Log.d(TAG, "active strength: " + ((pressure & 0xE0) >> 5));
                }
                if ((rleHeader[1] & 0x20) >> 5 == 1) {
                    Log.d(TAG, "sport type: " + (pressure & 0x1F));
                }
            }
            if ((rleHeader[1] & 0x08) >> 3 == 1) {
                // 公里
                byte[] buf = new byte[SHORT_VALUE_LEN];
                in.read(buf);
                // Logged as the raw short with no unit conversion; the mock data writes 2 for even
                // and 3 for odd records.
                short value = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();
                if ((rleHeader[1] & 0x04) >> 2 == 1) {
                    Log.d(TAG, "miles: " + value);
                }
            }
            if ((rleHeader[2] & 0x80) >> 7 == 1) {
                // 心率
                byte heartRate = (byte) in.read();
                if ((rleHeader[2] & 0x40) >> 6 == 1) {
                    // Masking with 0xFF shows the byte as 0 to 255, so a stored 200 prints as 200
                    // and not as −56.
                    Log.d(TAG, "heart rate: " + (heartRate & 0xFF));
                }
            }
            if ((rleHeader[2] & 0x08) >> 3 == 1) {
                // 保留
                byte oxygen = (byte) in.read();
                if ((rleHeader[2] & 0x04) >> 2 == 1) {
                    Log.d(TAG, "reserved energy: " + (oxygen & 0xFF));
                }
            }
            if ((rleHeader[3] & 0x80) >> 7 == 1) {
                // 精力[0-10] 精力状态[11-12] + 休眠状态[13-15]
                byte[] buf = new byte[SHORT_VALUE_LEN];
                in.read(buf);
                // Mock record 3 writes (2 << 11) + (0 << 10) + 90 = 4186, which logs energy status
                // 2 and value −90 because bit 10 is clear. The other records write (1 << 11) + (1
                // << 10) + 70 = 3142, which logs status 1 and +70.
                short value = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // Sleep mode bits 13 to 15 are logged only when the step word carried the sleep
                // bit. In the mock data they are 0, because every written value stays below 1 <<
                // 13 = 8192.
                if (hasSleep) {
                    if ((rleHeader[3] & 0x40) >> 6 == 1) {
                        Log.d(TAG, "sleep mode: " + (int) ((value & 0xE000) >> 13));
                    }
                }
                if ((rleHeader[3] & 0x20) >> 5 == 1) {
                    Log.d(TAG, "energy status: " + ((value & 0x1800) >> 11));
                }
                if ((rleHeader[3] & 0x10) >> 4 == 1) {
                    boolean isPositive = (value & 0x0400) != 0;
                    Log.d(TAG, "energy status value: " + ((value & 0x03FF) * (isPositive ? 1 : -1)));
                }
            }
            if (hasException) {
                // One unsigned byte follows only in records whose exception bit was taken; in the
                // mock data that is record 9, holding 60.
                int stressValue = in.read();
                Log.d(TAG, "heart rate before exception : " + stressValue);
            }
            Log.d(TAG, "============== end record =============");
        }
    }

    /**
     * Builds one little-endian record in the order printRecords reads it: step word, activity
     * byte, intensity byte, distance short, heart rate, reserved byte, energy short, and for index
     * 9 a trailing byte. That is 2 + 1 + 1 + 2 + 1 + 1 + 2 = 10 bytes, or 11 for index 9.
     */
    private byte[] buildMockRecord(int index) {
        ByteBuffer buffer = ByteBuffer.allocate(index == 9 ? 11 : 10).order(ByteOrder.LITTLE_ENDIAN);
        // 步数[0-13] + 异常心率[14] + 睡眠[15]
        buffer.putShort((short) ((1 << 15) + ((index == 9 ? 1 : 0) << 14) + (index % 2 == 0 ? 5 : 10)));
        // 活动类型 + 消耗
        buffer.put((byte) ((3 << 4) + (index % 2 == 0 ? 2 : 4)));
        // 活动强度 + 运动模式
        buffer.put((byte) (2 << 5));
        // 公里
        buffer.putShort((short) (index % 2 == 0 ? 2 : 3));
        // 心率
        buffer.put((byte) (index == 9 ? 120 : 60));
        // 保留
        buffer.put((byte) (80));
        // 精力状态[11-12] + 精力正负[10] + 精力值[0-9]
        buffer.putShort((short) (((index != 3 ? 1 : 2) << 11) + ((index != 3 ? 1 : 0) << 10) + (index == 3 ? 90 : 70)));
        // This byte exists only because index 9 set the exception bit above. The two must change
        // together, or the reader takes a wrong byte and misreads every record after it.
        if (index == 9) {
            // 异常前心率
            buffer.put((byte) 60);
        }
        return buffer.array();
    }

    /**
     * Writes each byte as an unsigned value and starts a numbered row every 15 bytes; for example,
     * 31 bytes give rows 1, 2 and 3 holding 15, 15 and 1 values. The text goes both to
     * decodeResultView and to the log.
     */
    private void showDecodeResult(byte[] decode) {
        int length = decode.length;

        StringBuilder decodeString = new StringBuilder();
        decodeString.append("解码结果： " + length + "\n");
        int index = 1;
        for (int i = 0; i < length; i++) {
            if (i % 15 == 0) { // 每 15 个换行
                decodeString.append("\n" + index + "==== ");
                index++;
            }
            decodeString.append(decode[i] & 0xff);
            decodeString.append("  ");
        }

        final String result = decodeString.toString();
        decodeResultView.setText(result);
        int logLength = result.length();
        // Long text is logged in 1024-character pieces. A 2,500-character result gives pieces
        // 0–1024 and 1024–2048 plus a tail 2048–2500. At exactly 2,048 characters, remainIndex
        // equals the length, so no tail is logged.
        if (logLength > 1024) {
            for (int i = 0; i < logLength / 1024; i++) {
                FitnessLogger.logDebug(TAG, result.substring(i * 1024, (i + 1) * 1024));
            }
            int remainIndex = (logLength / 1024) * 1024;
            if (remainIndex < logLength) {
                FitnessLogger.logDebug(TAG, result.substring(remainIndex, logLength));
            }
            return;
        }
        FitnessLogger.logDebug(TAG, result);
    }

    /**
     * Returns null for null or empty input. Otherwise it uses Android's Base64 decoder with
     * DEFAULT flags, which throws IllegalArgumentException on malformed text.
     */
    private byte[] decodeBase64(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }

        return Base64.decode(encoded, Base64.DEFAULT);
    }

    /**
     * Decodes the string constant held in this method. An empty or failed decode gives a toast;
     * any other result is passed to showDecodeResult.
     */
    private void decodeTestData() {
        String encoded = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAvADAwMDAwMDAwMw==";
        if (TextUtils.isEmpty(encoded)) {
            ToastUtil.showShort("请输入要解码的数据");
            return;
        }
        byte[] decode = decodeBase64(encoded);
        if (decode == null || decode.length == 0) {
            ToastUtil.showShort("解码失败");
            return;
        }

        showDecodeResult(decode);
    }

    /**
     * Requests "watch_steps_report" by day for the current device. It casts each
     * NormezoActiveStageRecord entry to SleepStageRecord and reads its stages; only the map size
     * and any error are logged.
     */
    private void getNormezoStepsData() {
        LocalDate now = LocalDate.now();
        long startTimeInSeconds = PaceFormatter.dayStartSeconds(now.minusDays(1));
        // The window runs from the start of yesterday to the start of tomorrow, so today is fully
        // inside it; both bounds are cast to int seconds below.
        long endTimeInSeconds = PaceFormatter.dayStartSeconds(now.plusDays(1));
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(device.getDid())
                .key("watch_steps_report")
                .tag("days")
                .timeIntervalInSeconds((int)startTimeInSeconds, (int) endTimeInSeconds)
                .timeZoneOffsetInSecond((int) timeZoneOffset)
                .build();
        FitnessDataRepository.getInstance().getFitnessData(param).subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<FitnessDataKey, List<Object>> dataRecordMap) {

                FitnessLogger.logDebug(TAG, "getNormezoStepsData size: " + dataRecordMap.size());
                List<Object> results = dataRecordMap.get(FitnessDataKey.NormezoActiveStageRecord);
                if (results != null) {
                    for (Object result : results) {
                        SleepStageRecord record = (SleepStageRecord)result;
                        List<DailyActiveData> stageList = record.stages;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getNormezoStepsData", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Queries the manual heart rate summary key over the same two-day window, with no tag. onNext
     * logs the sizes of the report and summary lists and walks both; errors and completion are
     * ignored.
     */
    private void getManualHrRecord() {
        LocalDate now = LocalDate.now();
        long startTimeInSeconds = PaceFormatter.dayStartSeconds(now.minusDays(1));
        long endTimeInSeconds = PaceFormatter.dayStartSeconds(now.plusDays(1));
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(device.getDid())
                .key(FitnessDataKey.NormezoManualHrSummary.value)
                .timeZoneOffsetInSecond((int) timeZoneOffset)
                .timeIntervalInSeconds(startTimeInSeconds, endTimeInSeconds)
                .build();
        FitnessDataRepository.getInstance().getFitnessData(param).subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<FitnessDataKey, List<Object>> dataRecordMap) {
                FitnessLogger.logDebug(TAG, "NormezoManualHrRecord onNext");
                List<Object> reportResults = dataRecordMap.get(FitnessDataKey.NormezoManualHrReport);
                if (reportResults != null) {
                    FitnessLogger.logDebug(TAG, "NormezoManualHrReport size = " + reportResults.size());
                    for (Object reportResult : reportResults) {
                        ManualReport report = (ManualReport)reportResult;
                        ManualItem item = report.manualItem;
                    }
                }
                List<Object> results = dataRecordMap.get(FitnessDataKey.NormezoManualHrSummary);
                if (results != null) {
                    FitnessLogger.logDebug(TAG, "NormezoManualHrRecord size = " + results.size());
                    for (Object result : results) {
                        ManualHrSummary record = (ManualHrSummary)result;
                        // Each summary holds record sets. Only the first item of a set is read,
                        // and null or empty sets are skipped.
                        for (ManualRecordSet recordSet : record.records) {
                            List<ManualItem> values = recordSet.manualItems;
                            if (values != null && values.size() > 0) {
                                ManualItem item = values.get(0);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same day window and "days" tag but sets no key. It logs every entry of each
     * non-empty list, under every key of the returned map, through the entry's toString.
     */
    private void getAllDaysFitnessData() {
        LocalDate now = LocalDate.now();
        long startTimeInSeconds = PaceFormatter.dayStartSeconds(now.minusDays(1));
        long endTimeInSeconds = PaceFormatter.dayStartSeconds(now.plusDays(1));
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(device.getDid())
                .tag("days")
                .timeIntervalInSeconds((int)startTimeInSeconds, (int) endTimeInSeconds)
                .timeZoneOffsetInSecond((int) timeZoneOffset)
                .build();
        FitnessDataRepository.getInstance().getFitnessData(param).subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<FitnessDataKey, List<Object>> dataRecordMap) {

                FitnessLogger.logDebug(TAG, "getAllDaysFitnessData size: " + dataRecordMap.size());
                for (FitnessDataKey dataKey : dataRecordMap.keySet()) {
                    List<Object> results = dataRecordMap.get(dataKey);
                    if (results != null && results.size() > 0) {
                        for (Object result : results) {
                            FitnessLogger.logDebug(TAG, dataKey + " data: " + result);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getAllDaysFitnessData", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getDailyActiveStageData() {
        LocalDate now = LocalDate.now();
        // The bounds come from mondayOfWeek for the date seven days ago and for today, and the
        // query is tagged "weeks". Each ActiveStageSummary is logged with its time and the number
        // of its records.
        long startTimeInSeconds = PaceFormatter.dayStartSeconds(PaceFormatter.mondayOfWeek(now.minusDays(7)));
        long endTimeInSeconds = PaceFormatter.dayStartSeconds(PaceFormatter.mondayOfWeek(now));
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(device.getDid())
                .key("normezo_regular_active_stage")
                .timeZoneOffsetInSecond((int) timeZoneOffset)
                .timeIntervalInSeconds(startTimeInSeconds, endTimeInSeconds)
                .tag("weeks")
                .build();
        FitnessDataRepository.getInstance().getFitnessData(param).subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<FitnessDataKey, List<Object>> dataRecordMap) {
                FitnessLogger.logDebug(TAG, "getDailyActiveStageData onNext");
                List<Object> results = dataRecordMap.get(FitnessDataKey.NormezoActiveStageSummary);
                if (results != null) {
                    FitnessLogger.logDebug(TAG, "getDailyActiveStageData size = " +results.size());
                    for (Object result : results) {
                        ActiveStageSummary stageSummary = (ActiveStageSummary) result;
                        FitnessLogger.logDebug(TAG, "DailyActiveStage time = " + stageSummary.time + ", dayRecord = " + stageSummary.records.size());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getDailyActiveStageData", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Pages through weight records. When an emission has a nonzero lastTime, it starts another
     * request from that time before logging the current page. Paging ends only when a page comes
     * back with lastTime 0, and if the getter emits synchronously, later pages are logged before
     * earlier ones.
     */
    private void getUserWeightRecord(long startTimeInSeconds) {
        UserWeightGetter.getInstance().getWeightRecords(startTimeInSeconds)
                .subscribe(new Observer<WeightRecordResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeightRecordResult weightRecord) {
                        if (weightRecord == null) {
                            FitnessLogger.logWarn(TAG, "getUserWeightRecord return null");
                            return;
                        }
                        if (weightRecord.lastTime != 0) {

                            getUserWeightRecord(weightRecord.lastTime);
                        }
                        FitnessLogger.logDebug(TAG, "weight size: " + weightRecord.records.size()
                                    + " lastMinTime: " + weightRecord.lastTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logError(TAG, "getUserWeightRecord", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getWeightData() {
        // Starts from the current time in seconds, which becomes the first page's start value.
        long startTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        getUserWeightRecord(startTimeInSeconds);
    }

    /**
     * Requests "watch_ecg_daily_report" by day over the two-day window. It casts EcgReport entries
     * to DailyEcgReport and DaysEcgReport entries to HeartIndicatorReport; only the map size and
     * any error are logged.
     */
    private void getEcgData() {
        LocalDate now = LocalDate.now();
        long startTimeInSeconds = PaceFormatter.dayStartSeconds(now.minusDays(1));
        long endTimeInSeconds = PaceFormatter.dayStartSeconds(now.plusDays(1));
        long timeZoneOffset = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        FitnessDataModel.GetFitnessDataParam param = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(device.getDid())
                .key("watch_ecg_daily_report")
                .tag("days")
                .timeIntervalInSeconds((int)startTimeInSeconds, (int) endTimeInSeconds)
                .timeZoneOffsetInSecond((int) timeZoneOffset)
                .build();
        FitnessDataRepository.getInstance().getFitnessData(param).subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<FitnessDataKey, List<Object>> dataRecordMap) {
                FitnessLogger.logDebug(TAG, "getECGData size: " + dataRecordMap.size());
                List<Object> reports = dataRecordMap.get(FitnessDataKey.EcgReport);
                if (reports != null) {
                    for (Object report : reports) {
                        DailyEcgReport dailyEcgReport = (DailyEcgReport) report;
                    }
                }

                List<Object> indicators = dataRecordMap.get(FitnessDataKey.DaysEcgReport);
                if (indicators != null) {
                    for (Object indicator : indicators) {
                        HeartIndicatorReport heartIndicatorReport = (HeartIndicatorReport)indicator;

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logError(TAG, "getECGData", e);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets the title and registers this fragment as the click listener on the listed buttons. A
     * bound button that is not registered here never reaches onClick.
     */
    @Override
    protected void initView(View view) {
        setTitle("运动数据相关调用");

        mockDailyRecord.setOnClickListener(this);
        readDailyRecord.setOnClickListener(this);
        getDataBtn.setOnClickListener(this);
        getWeightBtn.setOnClickListener(this);
        collectSportGps.setOnClickListener(this);
        decodeBtn.setOnClickListener(this);
        getNormezoHrBtn.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.debug_fragment_fitness_data;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so each branch fires only for its bound view. getDataBtn
        // runs the weekly active-stage query, not getAllDaysFitnessData.
        if (v == mockDailyRecord) {
            mockDailyRecord();
        } else if (v == readDailyRecord) {
            readDailyData();
        } else if (v == getDataBtn) {
            getDailyActiveStageData();
        } else if (v == getFdsBtn) {
            getFdsData();
        } else if (v == getWeightBtn) {
            getWeightData();
        } else if (v == collectSportGps) {
            // Opens SportLocationDebugFragment through SessionManager, using the host activity
            // held in mActivity.
            SessionManager.getInstance().startCommonFragment(mActivity, new FragmentParams.Builder()
                    .setFragmentClass(SportLocationDebugFragment.class)
                    .build());
        } else if (v == decodeBtn) {
            decodeTestData();
        } else if (v == getNormezoHrBtn) {
            getManualHrRecord();
        }
    }
}
