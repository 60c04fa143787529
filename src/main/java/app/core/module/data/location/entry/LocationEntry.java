/*
 * Pairs an AMap location fix with its LocationRecord; both references are final and are stored as
 * given, without copying.
 */
package app.core.module.data.location.entry;

import com.amap.api.location.AMapLocation;
import com.xiaomi.wearable.common.db.table.LocationRecord;

public class LocationEntry {
    public final AMapLocation location;
    public final LocationRecord record;

    public LocationEntry(AMapLocation location, LocationRecord record) {
        this.location = location;
        this.record = record;
    }
}
