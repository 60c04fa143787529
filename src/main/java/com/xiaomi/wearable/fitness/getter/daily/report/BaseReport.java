/*
 * Common base for the daily reports: it holds the report time and device id, set either from a
 * time alone or from a RecordEntity, and exposes both through TimedDeviceData.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;

public class BaseReport implements TimedDeviceData {
    public final long time;
    public String did;

    /**
     * Leaves did null; only the entity constructor sets it.
     */
    public BaseReport(long time) {
        this.time = time;
    }

    BaseReport(RecordEntity entity) {
        time = entity.getTime();
        did = entity.getDid();
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }
}
