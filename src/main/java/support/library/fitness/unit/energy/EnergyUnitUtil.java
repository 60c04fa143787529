/*
 * Looks up the point unit text from a plurals resource, so the word form matches the count under
 * the current locale's plural rules.
 */
package support.library.fitness.unit.energy;

import android.content.Context;

import com.xiaomi.wearable2.R;

/**
 * Unit text of a body energy value, which is counted in points.
 */
public final class EnergyUnitUtil {

    private EnergyUnitUtil() {
    }

    public static String getUnitLabel(Context context, int value) {
        return context.getResources().getQuantityString(R.plurals.unit_point_space, value);
    }
}
