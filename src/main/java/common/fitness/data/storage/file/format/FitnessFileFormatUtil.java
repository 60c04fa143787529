/*
 * Builds relative storage names from an FdsQuery. dataType 1 selects the sport folder under
 * sportType, and any other value selects the daily folder under dailyType.
 */
package common.fitness.data.storage.file.format;

import com.xiaomi.wear.common.fitness.data.FdsQuery;

/**
 * Folder and file names of stored fitness files: a folder per data kind and type, a file per
 * data id (time, zone, version, file type). Obsolete files carry no version in their name.
 */
public class FitnessFileFormatUtil {

    public static String buildDirName(FdsQuery query) {
        return query.dataType == 1 ? "sport/" + query.sportType : "daily/" + query.dailyType;
    }

    public static String buildFileName(FdsQuery query) {
        // Fields are joined with underscores: timeStamp 100, timeZone 8, version 2 and fileType 0
        // give "100_8_2_0", and the obsolete form gives "100_8_0".
        return query.timeStamp + "_" + query.timeZone + "_" + query.version + "_" + query.fileType;
    }

    public static String buildObsoleteFileName(FdsQuery query) {
        return query.timeStamp + "_" + query.timeZone + "_" + query.fileType;
    }
}
