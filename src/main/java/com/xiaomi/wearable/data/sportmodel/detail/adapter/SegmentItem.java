/*
 * Plain data row for the pace segment list. type chooses how the adapter and decoration treat it:
 * a segment with kilometre index, duration, distance and pace, or a divider. The short constructor
 * leaves kilometer and paceSeconds at 0. getDescription formats the pace through a string resource
 * read from the application singleton, so it needs that instance to exist.
 */
package com.xiaomi.wearable.data.sportmodel.detail.adapter;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class SegmentItem {
    public static final int TYPE_SEGMENT = 0;
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_NONE = -1;
    public int kilometer;
    public long durationSeconds;
    /**
     * Segments of at least 1.0 km are treated as complete and get a pace bar.
     */
    public float distanceKm;
    public int paceSeconds;
    public int type;

    public SegmentItem(int kilometer, long durationSeconds, float distanceKm, int paceSeconds, int type) {
        this.kilometer = kilometer;
        this.durationSeconds = durationSeconds;
        this.distanceKm = distanceKm;
        this.paceSeconds = paceSeconds;
        this.type = type;
    }

    public SegmentItem(long durationSeconds, float distanceKm, int type) {
        this.type = type;
        this.distanceKm = distanceKm;
        this.durationSeconds = durationSeconds;
    }

    public String getDescription() {
        String fmt = WearableApplication.getInstance().getString(R.string.sport_speed_desc);
        // paceSeconds is formatted with formatHms into the sport_speed_desc pattern.
        return String.format(fmt, PaceFormatter.formatHms(paceSeconds));
    }
}
