/*
 * Builds a label from the localized am or pm marker, the hour number and the hour unit string,
 * joined with no spaces; isAm starts true.
 */
package app.health.format;

import android.content.Context;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable2.R;
public class HourLabel {
    public int hour;
    public boolean isAm = true;

    public String formatLabel() {
        Context context = AppUtils.getApplication();
        String hourUnit = context.getString(R.string.unit_hour);
        return context.getString(isAm ? R.string.common_am : R.string.common_pm)
                + hour
                + hourUnit;
    }
}
