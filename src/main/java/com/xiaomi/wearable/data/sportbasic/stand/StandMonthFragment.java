/*
 * Fills the shared statsCache from fetched stand reports for the month screen, with window count 2
 * and period type 2. Its stats index is the sum of bar values that fall in the same calendar month
 * as the middle bar of the given list.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import shared.base.model.fitness.report.daily.item.StandReportItem;

public class StandMonthFragment extends BaseStandFragment {

    /**
     * Converts reports the same way as the day and week screens: keyed by report time, later
     * duplicates overwrite, and null goes to onStatsLoaded when the report key is absent.
     */
    private void loadReports(Map<FitnessDataKey, List<Object>> fetched) {
        List<Object> reports = fetched.get(FitnessDataKey.ValidStandReport);
        Map<Long, StandReportItem> items = null;
        if (reports != null) {
            for (Object report : reports) {
                ValidStandReport e = (ValidStandReport) report;
                statsCache.put(e.time, new StandReportItem(e));
            }
            items = this.statsCache;
        }
        onStatsLoaded(items);
    }

    @Override
    protected int getDefaultWindowCount() {
        return 2;
    }

    @Override
    protected int getDefaultPeriodType() {
        return 2;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> fetched) {
        loadReports(fetched);
    }

    @Override
    protected int computeStatsIndex(List<RecyclerBarEntry> data) {
        // Expects a non-empty list, since the middle lookup on an empty list throws
        // IndexOutOfBoundsException. With 5 entries the middle one is index 2.
        LocalDate centerD = data.get(data.size() / 2).localDate;
        int monthOfYear = centerD.getMonthOfYear();
        int total = 0;
        for (int i = 0; i < data.size(); i++) {
            RecyclerBarEntry e = data.get(i);
            // Bars from neighbouring months in the same window are left out. Because only the
            // month number is compared, a bar in the same month of another year would also count.
            if (e.localDate.getMonthOfYear() == monthOfYear) {
                // The total is truncated to int after each addition. With March values 3.7 and
                // 4.2, the total goes (int)3.7 = 3, then (int)(3 + 4.2) = 7.
                total = (int) (total + e.getY());
            }
        }
        return total;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stand_month;
    }
}
