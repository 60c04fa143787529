/*
 * Holds string keys for values such as a device id, dates, a time zone, records and reports. Each
 * key is a distinct snake_case string, so code that stores a value and code that reads it back
 * must use the same constant for the value to be found.
 */
package com.xiaomi.wearable.data.util;

public class DataBundleKeys {

    public static final String didKey = "did";
    public static final String localDateKey = "local_date";
    public static final String timeZoneKey = "time_zone";
    public static final String timeStampKey = "time_stamp";

    public static final String nightSleepRecordKey = "night_sleep_record";

    public static final String sportBasicReportKey = "sport_basic_report";
    public static final String sportReportKey = "sport_report";
    public static final String sportItemValueListKey = "sport_item_value_list";
    public static final String sportItemDistanceListKey = "sport_item_distance_list";

    public static final String ecgRecordKey = "ecg_record";
    public static final String ecgReportKey = "ecg_report";

    public static final String gpsValueKey = "gps_value";

    public static final String dataExtendValueKey = "data_extend_value";

    public static final String manualRecordValueKey = "manual_record_value";

    public static final String needRequestKey = "need_request";

    public static final String isFromActivityKey = "is_from_activity";


}
