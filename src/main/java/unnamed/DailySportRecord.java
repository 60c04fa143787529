/*
 * Holds one day of per-minute activity with 1440 record slots, one per minute, and mirrors each
 * stored record into a DaySportData built for the same date. The constructor picks compact 4-byte
 * or extended records from a sample's size and pre-fills every minute with a default. setRecord
 * replaces single minutes and feeds DaySportData, and toBytes concatenates all slots in minute
 * order. toJson wraps those bytes in Base64 next to the date and the DaySportData summary.
 */
package unnamed;

import android.util.Base64;

import com.xiaomi.hm.health.dataprocess.DaySportData;
import com.xiaomi.hm.health.dataprocess.SportData;
import com.xiaomi.hm.health.dataprocess.SportDay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailySportRecord {
    public DeviceDay date;
    public ActivityData[] records;
    public DaySportData sportData; //运动数据
    public int recordSize;

    public DailySportRecord(DeviceDay date, ActivityData sample) {
        this.date = date;
        this.recordSize = sample.getSize();
        SportDay sportDay = new SportDay(date.getYear(), date.getMonth(), date.getDay());
        sportData = new DaySportData(sportDay);

        // A sample larger than 4 bytes switches both the record array and DaySportData into 8-byte
        // mode. setRecord later relies on this flag to cast values to ExtendedMinuteRecord.
        if (recordSize > 4) {
            sportData.set8Byte(true);
            records = new ExtendedMinuteRecord[1440];
            byte[] data = new byte[recordSize];
            data[0] = (byte) -2;
            Arrays.fill(data, 1, recordSize, (byte) 0);
            // Every slot gets the same default instance, so mutating one slot's record in place
            // would change all untouched minutes; setRecord replaces the slot instead.
            Arrays.fill(records, new ExtendedMinuteRecord(data));
        } else {
            // Any size of 4 or less is forced to 4, so toBytes sizes its buffer for 4-byte compact
            // records.
            recordSize = 4;
            records = new CompactMinuteRecord[1440];
            CompactMinuteRecord r = new CompactMinuteRecord((byte) 0, (byte) 0, (byte) -2, (byte) 0);
            Arrays.fill(records, r);
        }
    }

    /**
     * 生成当天数据的json，出错时返回null
     */
    public JSONObject toJson(int activityKind) {
        // Any exception while building the object, including one from getSummary or toBytes, makes
        // the method return null.
        try {
            JSONObject summary = new JSONObject();
            summary.put("date", this.getDate().formatDate());
            int totalSteps = getTotalCount();
            JSONObject dateSummary = new JSONObject();
            JSONObject stp = new JSONObject();
            stp.put("ttl", totalSteps);
            dateSummary.put("stp", stp);

            summary.put("summary", sportData.getSummary(activityKind));

            JSONArray data = new JSONArray();
            JSONObject dataObj = new JSONObject();
            dataObj.put("start", 0);
            dataObj.put("stop", 1439);
            // The single data entry covers minutes 0 through 1439 with the raw bytes of every
            // slot.
            dataObj.put("value", Base64.encodeToString(toBytes(), Base64.NO_WRAP));
            data.put(dataObj);
            summary.put("data", data);
            return summary;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * minuteInDay must be 0..1439 or the array store throws. In 8-byte mode value must be an
     * ExtendedMinuteRecord, or the cast throws after the slot has already been replaced.
     */
    public void setRecord(int minuteInDay, ActivityData value) {
        records[minuteInDay] = value;
        SportData sportData1;
        if (sportData.is8Byte()) {
            ExtendedMinuteRecord record = ((ExtendedMinuteRecord) value);
            // Fields are masked with 0xFF so byte values reach SportData as 0..255 rather than
            // negative.
            sportData1 = new SportData(minuteInDay,
                    value.category & 0xFF, value.intensity & 0xFF, value.steps & 0xFF, value.rawType & 0xFF,
                    record.getExtra1() & 0xFF, record.getExtra2() & 0xFF, record.getExtra3() & 0xFF, record.getExtra4() & 0xFF);
        } else {
            sportData1 = new SportData(minuteInDay, value.category & 0xFF, value.intensity & 0xFF, value.steps & 0xFF, value.rawType & 0xFF);
        }
        sportData.add(sportData1);
    }

    public byte[] toBytes() {
        // The buffer size assumes each record's toBytes returns exactly recordSize bytes; for
        // compact records that is 4*1440 = 5760 bytes.
        ByteBuffer buf = ByteBuffer.allocate(recordSize * 1440).order(ByteOrder.LITTLE_ENDIAN);
        for (ActivityData r : records) {
            buf.put(r.toBytes());
        }
        return buf.array();
    }

    public DeviceDay getDate() {
        return date;
    }

    public DaySportData getSportData() {
        return sportData;
    }

    public int getTotalCount() {
        int result = 0;
        for (ActivityData r : records) {
            // Sums steps across all 1440 slots, default minutes included.
            result += r.steps;
        }
        return result;
    }


}
