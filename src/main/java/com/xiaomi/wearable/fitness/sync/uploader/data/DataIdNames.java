/*
 * Maps fitness data ids to record-name strings: getRecordName handles FdsQuery ids,
 * getNormezoRecordName handles NormezoDataId ids, and each returns null for combinations it does
 * not know. The names are string constants kept in two annotation types, which also mark the
 * methods that return them.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

import com.xiaomi.wear.common.fitness.data.FdsQuery;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class DataIdNames {

    /**
     * Only reached from getRecordName for dataType 0. Other daily types fall back on the file
     * type: 0 gives the regular record and anything else the regular report, so dailyType 7 with
     * fileType 1 gives watch_regular_report.
     */
    @WatchRecordName
    private static String getWatchRecordName(FdsQuery id) {
        // Daily types 2, 3 and 31 name sleep and ECG records whatever their file type.
        switch (id.dailyType) {
            case 2:
                return WatchRecordName.WATCH_DAYTIME_SLEEP_RECORD;
            case 3:
                return WatchRecordName.WATCH_NIGHT_SLEEP_RECORD;
            case 31:
                return WatchRecordName.WATCH_ECG_REPORT;
            default:
                return id.fileType == 0 ? WatchRecordName.WATCH_REGULAR_RECORD : WatchRecordName.WATCH_REGULAR_REPORT;
        }
    }


    /**
     * Regular data is named by daily type 0 to 5 and sport data by sport subtype 0 or 1; other
     * daily or sport types, and dataType 2 or 3, fall through to null. For example dataType 0 with
     * dailyType 4 gives normezo_pai_record.
     */
    @NormezoRecordName
    public static String getNormezoRecordName(NormezoDataId id) {
        if (id.dataType == NormezoDataId.DataTypeValue.DATA_REGULAR) {
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_REGULAR) {
                return NormezoRecordName.NORMEZO_REGULAR_RECORD;
            }
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_MANUAL_HEARTRATE) {
                return NormezoRecordName.NORMEZO_MANUAL_HEARTRATE_RECORD;
            }
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_ALL_DAY_STRESS) {
                return NormezoRecordName.NORMEZO_ALL_DAY_STRESS_RECORD;
            }
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_SINGLE_STRESS) {
                return NormezoRecordName.NORMEZO_SINGLE_STRESS_RECORD;
            }
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_PAI) {
                return NormezoRecordName.NORMEZO_PAI_RECORD;
            }
            if (id.dailyType == NormezoDataId.DailyTypeValue.DAILY_APP_ESTIMATE) {
                return NormezoRecordName.NORMEZO_APP_ESTIMATE_RECORD;
            }
        } else if (id.dataType == NormezoDataId.DataTypeValue.DATA_SPORT) {
            if (id.sportType == NormezoDataId.SubTypeValue.SUB_0) {
                return NormezoRecordName.NORMEZO_SPORT_RECORD;
            }
            if (id.sportType == NormezoDataId.SubTypeValue.SUB_1) {
                return NormezoRecordName.NORMEZO_SPORT_REPORT;
            }
        }
        return null;
    }

    /**
     * dataType 0 is named by getWatchRecordName; dataType 1 gives the sports report unless
     * fileType is 0, which gives null; any other dataType gives null.
     */
    @WatchRecordName
    public static String getRecordName(FdsQuery id) {
        if (id.dataType == 0) {
            return getWatchRecordName(id);
        } else if (id.dataType == 1) {
            return id.fileType == 0 ? null : WatchRecordName.WATCH_SPORTS_REPORT;
        } else {
            return null;
        }
    }

    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface WatchRecordName {
        String WATCH_REGULAR_RECORD = "watch_regular_record";
        String WATCH_REGULAR_REPORT = "watch_regular_report";
        String WATCH_SPORTS_REPORT = "watch_sports_report";
        String WATCH_DAYTIME_SLEEP_RECORD = "watch_daytime_sleep_record";
        String WATCH_NIGHT_SLEEP_RECORD = "watch_night_sleep_record";
        String SYNC_DATA_FINISH = "sync_data_finish";

        String WATCH_ECG_REPORT = "watch_ecg_report";
    }


    /**
     * Same pattern for the names that getNormezoRecordName returns.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface NormezoRecordName {
        String NORMEZO_REGULAR_RECORD = "normezo_regular_record";
        String NORMEZO_MANUAL_HEARTRATE_RECORD = "normezo_manual_heartrate_record";
        String NORMEZO_ALL_DAY_STRESS_RECORD = "normezo_all_day_stress_record";
        String NORMEZO_SINGLE_STRESS_RECORD = "normezo_single_stress_record";
        String NORMEZO_SPORT_RECORD = "normezo_sport_record";
        String NORMEZO_SPORT_REPORT = "normezo_sport_report";
        String NORMEZO_PAI_RECORD = "normezo_pai_record";
        String NORMEZO_APP_ESTIMATE_RECORD = "normezo_app_estimate_record";
    }
}
