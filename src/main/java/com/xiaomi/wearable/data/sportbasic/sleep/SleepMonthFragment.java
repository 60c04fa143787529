/*
 * Month variant of the shared week/month sleep screen, supplying the month layout and period type
 * 2.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import com.xiaomi.wearable2.R;

public class SleepMonthFragment extends SleepWeekMonthFragment {
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sleep_month;
    }

    @Override
    protected int getPeriodType() {
        return 2;
    }

}
