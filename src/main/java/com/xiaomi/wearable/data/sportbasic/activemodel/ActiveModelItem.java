/*
 * Wraps one DailyActiveData record as a list row, turning its minute offsets into absolute second
 * timestamps and adding a sort order and day-group flags. A caller sorts the items with compareTo
 * so that the latest start comes first, then passes the list to markGroupEdges, which flags the
 * first and last item of each run of items that start on the same calendar day. describe and
 * getTitle build the row's text from the record and the derived times.
 */
package com.xiaomi.wearable.data.sportbasic.activemodel;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.daily.data.DailyActiveData;
import com.xiaomi.wearable2.R;

import java.util.List;

public class ActiveModelItem implements Comparable<ActiveModelItem> {
    public DailyActiveData source;
    public long startTime, endTime;
    public int sportType;
    public boolean isGroupStart = false;
    public boolean isGroupEnd = false;

    public ActiveModelItem(DailyActiveData activeData, int sportType) {
        this.source = activeData;
        this.sportType = sportType;
        // Example: time T with start 90 and stop 135 gives startTime T+5400 and endTime T+8100.
        long startOfDay = source.time;
        // start and end are minute offsets from the record's timestamp
        this.startTime = startOfDay + source.start * 60;
        this.endTime = startOfDay + source.stop * 60;
    }

    /**
     * Expects the list to be sorted already, because only neighbouring items are compared. For
     * start days 5th, 5th, 4th, item 0 gets isGroupStart, item 1 gets isGroupEnd and item 2 gets
     * both. Flags are only ever set to true here and are never cleared.
     */
    public static void markGroupEdges(List<ActiveModelItem> items) {
        int count = items.size();
        if (count > 0) {
            items.get(0).isGroupStart = true;
            items.get(items.size() - 1).isGroupEnd = true;
            if (count > 1) {
                for (int i = 0; i < count - 1; i++) {
                    ActiveModelItem first = items.get(i);
                    ActiveModelItem next = items.get(i + 1);
                    if (!PaceFormatter.isSameDay(PaceFormatter.toLocalDateFromSeconds(first.startTime),
                            PaceFormatter.toLocalDateFromSeconds(next.startTime))) {
                        first.isGroupEnd = true;
                        next.isGroupStart = true;
                    }
                }
            }
        }
    }

    public int getType() {
        return source.getIconRes();
    }

    @Override
    public int compareTo(ActiveModelItem item) {
        // The result is positive when the other item starts later, so sorting puts the latest
        // start first.
        return (int) (item.startTime - this.startTime);
    }

    public String describe(Context context) {
        // Duration is in whole minutes; for example, start 480 and stop 525 give 45. Steps and
        // calories each pick their plural form by their own count.
        int duration = (source.stop - source.start); // minutes
        String stepDesc = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, source.steps, source.steps);
        String distanceDesc = FitnessUtils.formatDistance(context, source.distance);
        String calorieDesc = context.getResources().getQuantityString(R.plurals.common_unit_calorie_desc, source.calories, source.calories);
        return PaceFormatter.formatDurationLocalized(duration) + " " + stepDesc + " " + distanceDesc + " " + calorieDesc;
    }

    public String getTitle() {
        String name = source.getLabel();
        String timeText = PaceFormatter.formatTimeOfDay(startTime) + " - " + PaceFormatter.formatTimeOfDay(endTime);
        return name + " " + timeText;
    }
}
