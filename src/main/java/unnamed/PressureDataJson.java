/*
 * Converts stress samples into JSON array strings in two shapes. buildAllDayStressJson drops
 * samples flagged invalid or repeated, groups the rest by local day start and emits one summary
 * per day through putStressSummary. buildSingleStressJson emits one record per sample without
 * filtering. Both stamp each object with the same user and device fields via fillCommonFields, and
 * log and skip an object whose building throws instead of failing the whole array.
 */
package unnamed;

import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData;
import com.xiaomi.hm.health.bt.sdk.DeviceInfoExt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PressureDataJson {
    public static String buildAllDayStressJson(UserInfoExt userInfo, DeviceInfoExt deviceInfo, ArrayList<HMPressureData> hmPressureData) {
        JSONArray json = new JSONArray();
        // A LinkedHashMap keeps the days in the order their first sample appears in the input.
        LinkedHashMap<Long, ArrayList<HMPressureData>> pressures = new LinkedHashMap<>();
        for (HMPressureData pressureData : hmPressureData) {
            if (!(pressureData.inVaild() || pressureData.repeat())) {
                // group the samples by the start of their day
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(pressureData.getTime());
                // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the key is
                // local midnight of the sample's day in the default time zone.
                c.set(11, 0);
                c.set(12, 0);
                c.set(13, 0);
                c.set(14, 0);
                long timeInMillis = c.getTimeInMillis();
                ArrayList dayList = pressures.get(timeInMillis);
                if (dayList == null) {
                    dayList = new ArrayList();
                    pressures.put(timeInMillis, dayList);
                }
                dayList.add(pressureData);
            }
        }
        for (Long dayStart : pressures.keySet()) {
            ArrayList pressureDatas = pressures.get(dayStart);
            if (pressureDatas != null && pressureDatas.size() != 0) {
                try {
                    JSONObject obj = new JSONObject();
                    fillCommonFields(userInfo, deviceInfo, obj, "all_day_stress");
                    // timestamp is the day start in milliseconds plus one, while lastSyncTime is
                    // the same day start in whole seconds.
                    obj.put("timestamp", dayStart + 1);
                    obj.put("lastSyncTime", dayStart / 1000);
                    putStressSummary(pressureDatas, obj);
                    json.put(obj);
                } catch (Exception e) {
                    Logger2.log("PressureDataResult", e.getMessage());
                }
            }
        }
        return json.toString();
    }

    public static void fillCommonFields(UserInfoExt userInfo, DeviceInfoExt deviceInfo, JSONObject obj, String eventType) throws JSONException {
        Calendar calendar = Calendar.getInstance();
        obj.put("userId", String.valueOf(userInfo.getUid()));
        obj.put("eventType", eventType);
        // The zone is read from a fresh Calendar, so it is the default zone at the moment of
        // building, not the zone the samples were taken in.
        obj.put("timeZone", ProfileUtils.timeZoneToQuarterHours(calendar.getTimeZone()));
        obj.put("deviceType", String.valueOf(deviceInfo.getDeviceType()));
        obj.put("deviceSource", String.valueOf(deviceInfo.getDeviceSource()));
        obj.put("deviceMac", deviceInfo.getMacAddress());
        obj.put("deviceId", deviceInfo.getDeviceId());
    }

    public static void putStressSummary(ArrayList<HMPressureData> pressureDatas, JSONObject obj) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int total = 0;
        int relax = 0;
        int normal = 0;
        int medium = 0;
        int hight = 0;
        // -1 marks that no value has been seen yet; the first sample replaces it for both min and
        // max.
        int min = -1;
        int max = -1;
        for (HMPressureData pressureData : pressureDatas) {
            int value = pressureData.getPressure();
            max = max == -1 ? value : Math.max(max, value);
            min = min == -1 ? value : Math.min(min, value);
            total += value;
            // Buckets are 0 to 39 relax, 40 to 59 normal, 60 to 79 medium and 80 to 100 high. A
            // value above 100 still affects min, max and the average but lands in no bucket.
            if (value <= 39) {
                relax++;
            } else if (value <= 59) {
                normal++;
            } else if (value <= 79) {
                medium++;
            } else if (value <= 100) {
                hight++;
            }
            JSONObject stressObj = new JSONObject();
            stressObj.put("value", String.valueOf(value));
            stressObj.put("time", String.valueOf(pressureData.getTime()));
            jsonArray.put(stressObj);
        }
        // Float division and rounding: values 30, 45 and 70 give 145 / 3 = 48.33, stored as 48. An
        // empty list gives NaN, which Math.round turns into 0.
        int avg = Math.round((total * 1f) / pressureDatas.size());
        List<Integer> list = StressUtils.StressProportionCalc.computeProportions(relax, normal, medium, hight);
        // The per-sample array is stored as a JSON text string, and every number is stored as a
        // string.
        obj.put("data", jsonArray.toString());
        obj.put("minStress", String.valueOf(min));
        obj.put("maxStress", String.valueOf(max));
        obj.put("avgStress", String.valueOf(avg));
        // Indices 0 to 3 are read in the same order as the counts passed to computeProportions:
        // relax, normal, medium, high.
        obj.put("relaxProportion", String.valueOf(list.get(0)));
        obj.put("normalProportion", String.valueOf(list.get(1)));
        obj.put("mediumProportion", String.valueOf(list.get(2)));
        obj.put("highProportion", String.valueOf(list.get(3)));
    }

    public static String buildSingleStressJson(UserInfoExt userInfo, DeviceInfoExt deviceInfo, ArrayList<HMPressureData> hmPressureData) {
        JSONArray json = new JSONArray();
        for (HMPressureData pressure : hmPressureData) {
            try {
                JSONObject obj = new JSONObject();
                fillCommonFields(userInfo, deviceInfo, obj, "single_stress");
                obj.put("timestamp", pressure.getTime());
                // lastSyncTime is the sample time in whole seconds plus one: 90500 ms gives 91.
                obj.put("lastSyncTime", pressure.getTime() / 1000 + 1);
                obj.put("value", String.valueOf(pressure.getPressure()));
                json.put(obj);
            } catch (Exception e) {
                Logger2.log("PressureDataResult", e.getMessage());
            }
        }
        return json.toString();
    }
}
