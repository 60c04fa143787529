/*
 * Fills the shared statsCache from fetched stand reports for the week screen, with window count 3
 * and period type 1. Its stats index is the truncated sum of every bar value in the list passed
 * in.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.List;
import java.util.Map;

import shared.base.model.fitness.report.daily.item.StandReportItem;

public class StandWeekFragment extends BaseStandFragment {

    /**
     * Keys items by report time, lets later duplicates overwrite, and passes null to onStatsLoaded
     * when no ValidStandReport list was fetched.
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
        return 3;
    }

    @Override
    protected int getDefaultPeriodType() {
        return 1;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> fetched) {
        loadReports(fetched);
    }

    @Override
    protected int computeStatsIndex(List<RecyclerBarEntry> data) {
        // An empty list gives 0. The value is truncated after each step, so 1.6 and 2.6 give
        // (int)1.6 = 1, then (int)(1 + 2.6) = 3, not 4.
        int total = 0;
        for (int i = 0; i < data.size(); i++) {
            RecyclerBarEntry e = data.get(i);
            total = (int) (total + e.getY());
        }
        return total;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stand_week;
    }
}
