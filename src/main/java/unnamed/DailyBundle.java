/*
 * Bundles one device's daily records with the sync end time, its timezone value and an error code,
 * and turns a single record into an upload JSON string. toJson does not read dateDataList: it
 * writes deviceId, lastSyncTime taken from endTime, tz taken from endTimeTz, and a one-element
 * metadata array built by the given record's own toJson using this bundle's dataType.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBundle {
    public int dataType;
    public List<DailySportRecord> dateDataList;
    public String deviceId;
    public int error;
    public long endTime;
    public int endTimeTz;

    public DailyBundle(int type) {
        this.dataType = type;
    }

    /**
     * Any exception, including a null metadata argument failing on metadata.toJson, is logged and
     * turned into a null return, so callers must check for null.
     */
    public String toJson(DailySportRecord metadata) {
        try {
            JSONObject object = new JSONObject();
            object.put("deviceId", this.deviceId);
            object.put("lastSyncTime", this.endTime);
            object.put("tz", this.endTimeTz);
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(metadata.toJson(this.dataType));
            object.put("metadata", jSONArray);
            return object.toString();
        } catch (Exception e) {
            Logger2.d("DateDataTotal", "format exception:" + e.getMessage());
            return null;
        }
    }

    public List<DailySportRecord> getDateDataList() {
        return this.dateDataList;
    }

    public void setEndTimeTz(int endTimeTz) {
        this.endTimeTz = endTimeTz;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDateDataList(List<DailySportRecord> dateDataList) {
        this.dateDataList = dateDataList;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getEndTimeTz() {
        return this.endTimeTz;
    }

    public int getError() {
        return this.error;
    }

    @Override // java.lang.Object
    @NonNull
    public String toString() {
        // Labelled DateDataTotal, matching the tag used by the toJson error log.
        return "DateDataTotal{error=" + this.error + ", deviceId='" + this.deviceId + "', endTime=" + this.endTime + ", endTimeTz=" + this.endTimeTz + ", dateDataList=" + this.dateDataList + '}';
    }
}
