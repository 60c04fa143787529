/*
 * Maps a device address and an FdsQuery to files under the app's private files and cache
 * directories, and reads, writes and deletes them. It also offers small time-zone and calendar
 * helpers. Paths are built in two layers: buildDirName adds a per-device folder, and
 * FitnessFileFormatUtil supplies the query's sub-folder and file name. The obsolete name is used
 * when isFileObsolete says so. Save, read and delete for one query all go through the same path
 * getter, so they agree on the location. Missing files read as null and delete as success.
 */
package com.xiaomi.wearable.fitness.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.util.FileUtil;

import common.fitness.data.storage.file.format.FitnessFileFormatUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FitnessFileUtils {
    private static final String TAG = "FitnessFileUtils";
    private static final String BASE_DIR = "fitness/";
    public static long QUARTER_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(15);

    public static int getCurrentSlot() {
        return toSlotIndex(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public static int toSlotIndex(long timestamp, TimeUnit unit) {
        long current = unit.toMillis(timestamp);
        long timeOffset = getTimeZoneOffset(current);
        // the offset is in milliseconds regardless of the input unit
        long count = TimeUnit.MILLISECONDS.toMinutes(timeOffset);
        int slotIndex = (int) count / 15;
        return slotIndex;
    }

    /**
     * Returns the default zone's offset from UTC at that instant in milliseconds, daylight saving
     * included. For example, UTC+8 gives 28,800,000.
     */
    public static long getTimeZoneOffset(long timestamp) {
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(timestamp);
        return offset;
    }

    /**
     * Every per-device path starts with the base folder followed by the address prefixed with "d".
     * The same address must be passed to save, read and delete to reach the same folder.
     */
    private static String buildDirName(String mac) {
        return BASE_DIR + "/d" + mac;
    }

    /**
     * Deletes the "daily" entry inside the device folder. An absent entry counts as success, and
     * File.delete returns false if the entry is a non-empty directory.
     */
    public static boolean deleteDaily(Context context, String mac) {
        final String fileName = "daily";
        String dir = buildDirName(mac) + "/" + fileName;
        File file = new File(context.getFilesDir(), dir);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public static boolean deleteFitnessFile(Context context, String mac, FdsQuery query) {
        File file = getFitnessFile(context, mac, query);
        return deleteIfExists(file);
    }

    public static boolean saveFitnessFile(Context context, String mac, FdsQuery query, byte[] data) {
        File file = getFitnessFile(context, mac, query);
        FitnessLogger.logVerbose(TAG, "filepath: " + file.getPath());
        // data must be non-null, because the stream constructor reads its length. The result is
        // whatever FileUtil.writeStreamToFile reports.
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        boolean result = FileUtil.writeStreamToFile(file, input);
        FitnessLogger.logInfo(TAG, "saveAsFile: " + result);
        return result;
    }

    /**
     * Chooses the legacy name. dataType 1 is obsolete unless fileType is 1, and dailyType 31 with
     * fileType 0 is obsolete. For example, dataType 2, dailyType 31, fileType 0 gives true, while
     * dataType 1 with fileType 1 gives false.
     */
    public static boolean isFileObsolete(FdsQuery query) {
        if (query.dataType == 1) {
            return query.fileType != 1;
        } else if (query.dailyType == 31 && query.fileType == 0) {
            return true;
        }
        return false;
    }

    /**
     * Null or absent files return true, so callers can treat "nothing to delete" as success.
     */
    public static boolean deleteIfExists(File file) {
        if (file != null && file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Compares year, month and day of month as each Calendar reports them, so two instances in
     * different zones are compared by their own local dates.
     */
    public static boolean isSameDay(@NonNull Calendar today, @NonNull Calendar day) {
        if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    /*cache*/
    public static boolean deleteCacheFile(Context context, String mac, FdsQuery query) {
        File file = getCacheFile(context, mac, query);
        return deleteIfExists(file);
    }

    /**
     * Writes into the cache tree using the current file name only; isFileObsolete is not consulted
     * here, unlike the fitness tree.
     */
    public static boolean saveCacheFile(Context context, String mac, FdsQuery query, byte[] data) {
        File file = getCacheFile(context, mac, query);
        FitnessLogger.logVerbose(TAG, "filepath: " + file.getPath());
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        boolean result = FileUtil.writeStreamToFile(file, input);
        FitnessLogger.logInfo(TAG, "saveAsFile: " + result);
        return result;
    }

    /**
     * 返回文件数据
     *
     * @param file 文件
     */
    public static byte[] readFile(File file) {
        if (file != null && file.exists()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                // The buffer is sized from the file length when opened, and readFully fills it
                // exactly. An IOException is logged and yields null.
                byte[] result = new byte[(int) raf.length()];
                raf.readFully(result);
                return result;
            } catch (IOException e) {
                FitnessLogger.logDebug(TAG, "readFitnessFile", e);
            }
        } else {
            FitnessLogger.logWarn(TAG, "file not exist");
        }
        return null;
    }

    /**
     * The file lives under filesDir, then the device folder, then the query folder, then the name.
     * Only the name depends on isFileObsolete.
     */
    public static File getFitnessFile(Context context, String mac, FdsQuery query) {
        String dir = FitnessFileFormatUtil.buildDirName(query);
        final String fileName;
        if (isFileObsolete(query)) {
            fileName = FitnessFileFormatUtil.buildObsoleteFileName(query);
        } else {
            fileName = FitnessFileFormatUtil.buildFileName(query);
        }
        dir = buildDirName(mac) + "/" + dir;
        File file = new File(context.getFilesDir(), dir);
        file = new File(file, fileName);
        return file;
    }

    /**
     * Same layout as getCacheFile plus a folder named after query.timeStamp, so cache copies for
     * different timestamps of one query do not overwrite each other.
     */
    public static File getCacheFileWithDate(Context context, String mac, FdsQuery query) {
        String dir = FitnessFileFormatUtil.buildDirName(query);
        final String fileName = FitnessFileFormatUtil.buildFileName(query);
        dir = buildDirName(mac) + "/" + dir + "/" + query.timeStamp;
        File file = new File(context.getCacheDir(), dir);
        file = new File(file, fileName);
        return file;
    }

    /**
     * Cache counterpart of getFitnessFile, rooted at the cache directory, which the system may
     * clear. It always uses the current file name.
     */
    public static File getCacheFile(Context context, String mac, FdsQuery query) {
        String dir = FitnessFileFormatUtil.buildDirName(query);
        final String fileName = FitnessFileFormatUtil.buildFileName(query);
        dir = buildDirName(mac) + "/" + dir;
        File file = new File(context.getCacheDir(), dir);
        file = new File(file, fileName);
        return file;
    }

    /**
     * 返回文件数据
     */
    public static byte[] readFitnessFile(Context context, String mac, FdsQuery data) {
        return readFile(getFitnessFile(context, mac, data));
    }

    public static byte[] readCacheFile(Context context, String mac, FdsQuery query) {
        return readFile(getCacheFile(context, mac, query));
    }

}
