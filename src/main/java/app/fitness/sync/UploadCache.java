/*
 * Maps each NormezoDataId to one file under the cache dir and offers save, read and delete on it.
 * The path comes from the uid, the data category and the id's timestamp, time zone, type name and
 * version. All three operations go through getDataFile, so the same id always gets the same path.
 * convertToTimestamp is a separate helper that turns a date string into the start of its day in
 * epoch seconds.
 */
package app.fitness.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stores raw upload data as files in the app cache dir, one file per NormezoDataId, under BASE_DIR,
 * then the uid, then "sport" or "daily". The system may clear the cache dir, so a saved file can
 * be gone later.
 */
public class UploadCache {

    private static final String TAG = "FitnessHMDataUtils";

    /**
     * 根目录
     */
    private static final String BASE_DIR = "fitness/normezo/";

    /**
     * Parses currentDate with the given pattern, using the default locale and time zone. A parse
     * failure or a null date falls back to the current time. The milliseconds are cut to seconds
     * and passed to dayStartSecondsOfEpoch, so any time on a given day gives the same value.
     */
    public static long convertToTimestamp(String currentDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        //获取当前设备的时间戳
        long timestamp = System.currentTimeMillis();
        try {
            Date date = sdf.parse(currentDate);
            if (date != null) {
                timestamp = date.getTime();
            }
        } catch (ParseException e) {
            FitnessLogger.logDebug(TAG, "convertStringToTimeStamp", e);
        }
        return PaceFormatter.dayStartSecondsOfEpoch(TimeUnit.MILLISECONDS.toSeconds(timestamp));
    }

    private static final String DAILY_TYPE = "daily";
    private static final String SPORT_TYPE = "sport";

    /**
     * dataType 1 gives "report" when sportType is 1 and "record" otherwise. dataType 2 gives the
     * syncType number as text. Any other dataType is named by dailyType, and an unlisted dailyType
     * becomes "dailyData".
     */
    private static String typeName(@NonNull NormezoDataId dataid) {
        String typeName;
        if (dataid.dataType == 1) {
            if (dataid.sportType == 1) {
                typeName = "report";
            } else {
                typeName = "record";
            }
        } else if (dataid.dataType == 2) {
            typeName = String.valueOf(dataid.syncType);
        } else {
            switch (dataid.dailyType) {
                case 1:
                    typeName = "manualHr";
                    break;
                case 2:
                    typeName = "allDayStress";
                    break;
                case 3:
                    typeName = "manualStress";
                    break;
                case 4:
                    typeName = "pai";
                    break;
                case 5:
                    typeName = "stageData";
                    break;
                default:
                    typeName = "dailyData";
                    break;
            }
        }
        return typeName;
    }

    private static String buildUserDir(String uid) {
        return BASE_DIR + "/" + uid;
    }


    public static void deleteData(Context context, String uid, NormezoDataId dataid) {
        File dataFile = getDataFile(context, uid, dataid);
        FitnessFileUtils.deleteIfExists(dataFile);
    }

    /**
     * The write result is only logged, and callers are not told whether the file was saved.
     */
    public static void saveData(Context context, String uid, NormezoDataId dataid, byte[] data) {
        File dataFile = getDataFile(context, uid, dataid);
        FitnessLogger.logVerbose(TAG, "filepath: " + dataFile.getPath());
        boolean ok = FileUtil.writeStreamToFile(dataFile, new ByteArrayInputStream(data));
        FitnessLogger.logInfo(TAG, "saveAsFile: " + ok);
    }

    private static File getDataFile(Context context, String uid, @NonNull NormezoDataId dataid) {
        String type;
        String typeName;

        // Only dataType 1 goes to the sport folder. Types 2 and above share the daily folder,
        // where typeName keeps them apart.
        if (dataid.dataType == 1) {
            type = SPORT_TYPE;
        } else {
            type = DAILY_TYPE;
        }

        typeName = typeName(dataid);
        // Example: timestamp 1700000000, timeZone 32, a sport report and version 2 give
        // "1700000000_32_report_v2" in the sport folder. Two ids equal in these fields share one
        // file.
        String fileName = dataid.timestamp + "_" + dataid.timeZone + "_" + typeName + "_v" + dataid.version;
        String dataDir = buildUserDir(uid) + File.separator + type;
        File dir = new File(context.getCacheDir(), dataDir);
        return new File(dir, fileName);
    }

    public static byte[] readData(Context context, String uid, NormezoDataId dataid) {
        File dataFile = getDataFile(context, uid, dataid);
        return FitnessFileUtils.readFile(dataFile);

    }
}
