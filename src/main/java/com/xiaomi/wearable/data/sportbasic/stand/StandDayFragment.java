/*
 * Turns fetched stand reports into per-time stand items and hands them to the inherited stats
 * handling. It fixes a window count of 5, period type 0 and the day layout for the shared stand
 * screen.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.List;
import java.util.Map;

import shared.base.model.fitness.report.daily.item.StandReportItem;

public class StandDayFragment extends BaseStandFragment {

    /**
     * Each ValidStandReport becomes a StandReportItem keyed by its time in the inherited
     * statsCache. A repeated time overwrites the earlier item. The cache is not cleared here, so
     * items from earlier loads stay. When the map has no ValidStandReport key, null is passed to
     * onStatsLoaded instead of the cache.
     */
    private void loadReports(Map<FitnessDataKey, List<Object>> fetched) {
        List<Object> reports = fetched.get(FitnessDataKey.ValidStandReport);
        Map<Long, StandReportItem> items = null;
        if (reports != null) {
            for (Object report : reports) {
                // Every element of the list must be a ValidStandReport, or this cast throws
                // ClassCastException.
                ValidStandReport e = (ValidStandReport) report;
                statsCache.put(e.time, new StandReportItem(e));
            }
            items = this.statsCache;
        }
        onStatsLoaded(items);
    }

    @Override
    protected int getDefaultWindowCount() {
        return 5;
    }

    @Override
    protected int getDefaultPeriodType() {
        return 0;
    }

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> fetched) {
        loadReports(fetched);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stand_day;
    }
}
