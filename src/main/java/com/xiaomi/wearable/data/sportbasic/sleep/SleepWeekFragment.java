/*
 * Week variant of the shared week/month sleep screen, supplying the week layout and period type 1.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import com.xiaomi.wearable2.R;

public class SleepWeekFragment extends SleepWeekMonthFragment {
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sleep_week;
    }

    @Override
    protected int getPeriodType() {
        return 1;
    }

}
