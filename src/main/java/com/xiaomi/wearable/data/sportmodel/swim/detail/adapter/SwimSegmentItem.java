/*
 * Holds one row of the swim segment list: either a segment with laps, SWOLF, stroke type and
 * speed, or a summary carrying only duration and distance. The two kinds are told apart by
 * itemType. It also turns a stroke code into its localized name and formats the speed for the
 * chart labels.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail.adapter;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class SwimSegmentItem {
    public int laps;
    public long durationSeconds;
    public int distance;
    public int swolf;
    public int strokeType;
    public int speed;

    public int itemType;

    public SwimSegmentItem(int laps, long durationSeconds, int distance, int swolf, int strokeType, int speed,
                           int type) {
        this.laps = laps;
        this.durationSeconds = durationSeconds;
        this.distance = distance;
        this.swolf = swolf;
        this.strokeType = strokeType;
        this.speed = speed;
        this.itemType = type;
    }

    /**
     * The fields not passed here (laps, swolf, strokeType and speed) stay 0.
     */
    public SwimSegmentItem(long durationSeconds, int distance, int type) {
        this.itemType = type;
        this.distance = distance;
        this.durationSeconds = durationSeconds;
    }

    public static String strokeName(Context context,int type) {
        // Codes 0 to 4 each map to a string resource. Any other code returns an empty string
        // without reading resources.
        int resID = R.string.swimming_crawl;
        if (type == 1) {
            resID = R.string.swimming_breastStroke;
        } else if (type == 2) {
            resID = R.string.swimming_crawl;
        } else if (type == 4) {
            resID = R.string.swimming_butterflyStroke;
        } else if (type == 3) {
            resID = R.string.swimming_backStroke;
        } else if (type == 0) {
            resID = R.string.swimming_medley;
        } else {
            return "";
        }
        return context.getString(resID);
    }

    public String getSpeedDesc() {
        // Uses the application instance's resources rather than a passed Context, so the
        // decoration can call it without one.
        String speed = String.format(WearableApplication.getInstance().getString(R.string.sport_speed_desc),
                PaceFormatter.formatHms(this.speed));
        return speed;
    }
}
