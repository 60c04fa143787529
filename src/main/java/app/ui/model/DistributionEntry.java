/*
 * Models one row of a distribution list and exposes it through the SectionItem and summary-style
 * getters. Each row is built from a type id, a label, a kind, a value and a sort key; sortKey and
 * value are inherited fields assigned here. The kind decides how the value is formatted. Static
 * helpers map a kind to an icon drawable and a type to a title string.
 */
package app.ui.model;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

public class DistributionEntry extends SectionItem {
    /**
     * TYPE_RESERVED has no case in getIconRes or getDistributionTitle, so it falls to their
     * defaults.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_RESERVED = 1;
    public static final int TYPE_CALORIE = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_PRESSURE = 4;

    private final String label;
    /**
     * kind chooses formatting and the icon; typeId is what getTypeId reports and is independent of
     * kind.
     */
    private final int kind;
    private final int typeId;

    public DistributionEntry(int typeId, String label, int kind, int value, int sortKey) {
        super();
        this.sortKey = sortKey;
        this.label = label;
        this.kind = kind;
        this.typeId = typeId;
        this.value = value;
    }

    /**
     * Returns -1 for any kind without a drawable, including TYPE_RESERVED, so callers must check
     * before using the result as a resource id.
     */
    public static int getIconRes(int kind) {
        int res = -1;
        switch (kind) {
            case TYPE_STEP:
                res = R.drawable.step_distribute;
                break;
            case TYPE_CALORIE:
                res = R.drawable.calorie_distribute;
                break;
            case TYPE_HEART_RATE:
                res = R.drawable.rate_distribute;
                break;
            case TYPE_PRESSURE:
                res = R.drawable.press_distribute;
                break;
        }
        return res;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public String getValueText(Context context) {
        // Only TYPE_HEART_RATE produces text, by passing value to
        // PaceFormatter.formatDurationFull; every other kind returns null.
        String value = null;
        switch (kind) {
            case TYPE_HEART_RATE: {
                value = PaceFormatter.formatDurationFull(this.value);
                break;
            }
        }
        return value;
    }

    @Override
    public String getTitle(Context context) {
        return label;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    @Override
    public String getPercentText(Context context) {
        // The format argument is sortKey, not value; for example, a sortKey of 35 fills
        // common_percent_join_str with 35.
        return context.getString(R.string.common_percent_join_str, sortKey);
    }

    public static String getDistributionTitle(Context context, int type) {
        // Any type not matched below, TYPE_RESERVED included, uses this generic device title.
        int resId = R.string.data_device_distribute;
        switch (type) {
            case TYPE_STEP:
                resId = R.string.data_step_distribute;
                break;
            case TYPE_CALORIE:
                resId = R.string.data_calories_distribute;
                break;
            case TYPE_HEART_RATE:
                resId = R.string.data_hrm_distribute;
                break;
            case TYPE_PRESSURE:
                resId = R.string.stress_dist_title;
                break;
        }
        return context.getString(resId);
    }
}
