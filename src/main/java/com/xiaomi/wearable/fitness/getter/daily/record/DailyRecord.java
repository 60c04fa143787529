/*
 * Holds the device id and time shared by every daily record type. It also provides the Base64
 * decoding that subclasses use on their stored raw data strings.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.data.DeviceTimeInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class DailyRecord implements DeviceTimeInfo, Serializable {

    /**
     * These are 1440 and 86400. Subclasses use them to work out how many samples one day holds.
     */
    protected static final long MINUTES_ONE_DAY = TimeUnit.DAYS.toMinutes(1);
    protected static final long SECONDS_ONE_DAY = TimeUnit.DAYS.toSeconds(1);

    public final long time;
    public String did;

    public DailyRecord(long time) {
        this.time = time;
    }

    DailyRecord(RecordEntity entity) {
        this.time = entity.getTime();
        this.did = entity.getDid();
    }

    /**
     * Returns null for a null or empty string, which lets callers treat missing data and empty
     * data the same way.
     */
    protected byte[] decode(String encoded) {
        if (!TextUtils.isEmpty(encoded)) {
            return Base64.decode(encoded, Base64.DEFAULT);
        }

        return null;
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
