package app.plan.drawable;

import android.content.Context;
import android.content.res.Resources;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class UnitFormatter {
    /**
     * Picks the plural string for a known unit; any other unit is returned unchanged. unit must
     * not be null, since a switch on a null String throws.
     */
    public static String formatQuantityUnit(String unit, float quantity) {
        final int q;
        // Values within 0.00001 of 0 or 1 snap to that number, so float error still selects the
        // zero or one plural form.
        if (0.0f <= quantity && quantity < 0.00001) {
            q = 0;
        } else if (0.99990 <= quantity && quantity < 1.00001) {
            q = 1;
        } else {
            q = Math.round(quantity);
        }
        final Context context = WearableApplication.getInstance().getApplicationContext();
        switch (unit) {
            case "step":
                return context.getResources().getQuantityString(R.plurals.common_unit_step, q);
            case "metre":
                return context.getResources().getQuantityString(R.plurals.common_unit_meter, q);
            case "km":
                return context.getResources().getQuantityString(R.plurals.common_unit_kilometer, q);
            case "kcal":
                return context.getResources().getQuantityString(R.plurals.common_unit_calorie, q);
        }
        return unit;
    }
}
