/*
 * Pairs a key with a description string. Its factories format an int into the description in three
 * ways: as clock text, as a plural count from resources, or as a localized duration. removeByKey
 * deletes matching entries from a list in place.
 */
package app.ui.model;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

import java.util.Iterator;
import java.util.List;

public class LabelEntry {
    public String key;
    public String description;

    public LabelEntry(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public static LabelEntry createClockEntry(Context context, String key, int minutes) {
        String value = formatClock(minutes);
        return new LabelEntry(key, value);
    }

    public static LabelEntry createPluralEntry(Context context, String key, int minutes) {
        String value = getPointDescription(context, minutes);
        return new LabelEntry(key, value);
    }

    public static LabelEntry createPointEntry(Context context, String key, int minutes) {
        String value = formatValue(context, minutes);
        return new LabelEntry(key, value);
    }

    /**
     * Removes every entry whose key matches, not only the first. iterator.remove avoids a
     * ConcurrentModificationException, so the list must support removal. An entry with a null key
     * throws NullPointerException.
     */
    public static void removeByKey(List<LabelEntry> labelEntries, String key) {
        Iterator<LabelEntry> iterator = labelEntries.iterator();
        while (iterator.hasNext()) {
            LabelEntry labelEntry = iterator.next();
            if (labelEntry.key.equals(key)) {
                iterator.remove();
            }
        }
    }

    /**
     * Pads hours and minutes to two digits without wrapping at 24: 605 gives "10:05" and 1500
     * gives "25:00".
     */
    public static String formatClock(int minutes) {
        int hour = minutes / 60;
        String value = hour < 10 ? "0" + hour : Integer.toString(hour);
        int min = minutes % 60;
        String v = min < 10 ? "0" + min : Integer.toString(min);
        value += ":" + v;
        return value;
    }

    public static String getPointDescription(Context context, int cnt) {
        // cnt both chooses the plural form and fills the string's format argument.
        return context.getResources().getQuantityString(R.plurals.unit_point_desc, cnt, cnt);
    }

    public static String formatValue(Context context, int seconds) {
        // Delegates entirely to PaceFormatter.formatDurationLocalized.
        return PaceFormatter.formatDurationLocalized(seconds);
    }
}
