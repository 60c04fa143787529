package app.health.format;

import android.content.Context;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.CommonResources;

/**
 * The label is the AM/PM marker, then the hour number, then the hour unit. An unset label reads as
 * morning because isAm starts true.
 */
public class HourLabel {
    public int hour;
    public boolean isAm = true;

    public String formatLabel() {
        Context context = AppUtils.getApplication();
        String hourUnit = context.getString(CommonResources.string.unit_hour);
        return context.getString(isAm ? CommonResources.string.common_am : CommonResources.string.common_pm)
                + hour
                + hourUnit;
    }
}
