/*
 * Holds one manual record ready for display and for passing between pages in a Bundle, which
 * requires it to be Serializable.
 */
package com.xiaomi.wearable.data.manual;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.util.ManualDataUtils;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;

import java.io.Serializable;
import java.util.List;

public class DataManualModel implements Comparable<DataManualModel>, Serializable {
    public long recordTime;
    public int recordValue;
    public String valueAppend;
    public int sportDataType;
    public boolean isDayFirstData = false;

    /**
     * Both the value and its unit label depend on sportType.
     */
    public DataManualModel(ManualItem data, int sportType) {
        this.recordTime = data.time;
        recordValue = ManualDataUtils.valueOfItem(sportType, data);
        sportDataType = sportType;
        this.valueAppend = ManualDataUtils.unitLabel(recordValue, sportType);
    }

    /**
     * Expects a list sorted newest first. The first element, and every element whose day differs
     * from the one before it, is marked; for 09:00 and 08:00 on one day followed by 22:00 the day
     * before, the first and third are marked.
     */
    public static void setFirstDayFlag(List<DataManualModel> source) {
        int count = source.size();
        if (count > 0) {
            DataManualModel firstRecord = source.get(0);
            firstRecord.isDayFirstData = true;
            if (count > 1) {
                for (int i = 0; i < count - 1; i++) {
                    DataManualModel cur = source.get(i);
                    DataManualModel next = source.get(i + 1);
                    if (!PaceFormatter.isSameDay(PaceFormatter.toLocalDateFromSeconds(cur.recordTime), PaceFormatter.toLocalDateFromSeconds(next.recordTime))) {
                        next.isDayFirstData = true;
                    }
                }
            }
        }
    }

    @Override
    public int compareTo(DataManualModel o) {
        // A larger recordTime sorts first: comparing 100 with 200 gives 100, so 200 comes ahead.
        return (int) (o.recordTime - this.recordTime);
    }
}
