/*
 * Picks the localized plural unit label for a quantity.
 */
package app.plan.drawable;

import android.content.Context;
import android.content.res.Resources;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class UnitFormatter {
    /**
     * Values within a small tolerance of 0 or 1 are snapped to exactly 0 or 1, and others are
     * rounded. For example, 0.99995 gives 1, 2.4 gives 2 and 0.5 rounds to 1. The count then picks
     * the plural form. A unit outside the four known names is returned unchanged.
     */
    public static String formatQuantityUnit(String unit, float quantity) {
        final int pluralCount;
        if (0.0f <= quantity && quantity < 0.00001) {
            pluralCount = 0;
        } else if (0.99990 <= quantity && quantity < 1.00001) {
            pluralCount = 1;
        } else {
            pluralCount = Math.round(quantity);
        }
        final Context context = WearableApplication.getInstance().getApplicationContext();
        switch (unit) {
            case "step":
                return context.getResources().getQuantityString(R.plurals.common_unit_step, pluralCount);
            case "metre":
                return context.getResources().getQuantityString(R.plurals.common_unit_meter, pluralCount);
            case "km":
                return context.getResources().getQuantityString(R.plurals.common_unit_kilometer, pluralCount);
            case "kcal":
                return context.getResources().getQuantityString(R.plurals.common_unit_calorie, pluralCount);
        }
        return unit;
    }
}
