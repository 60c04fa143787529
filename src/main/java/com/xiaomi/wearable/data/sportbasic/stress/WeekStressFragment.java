/*
 * Builds the week view of stress data from one map of loaded fitness data. bindSummaries fills the
 * inherited recordsByTime map from StressEntry2 summaries and merges manual stress summaries into
 * the items with the same time; bindReports then passes the stress reports, keyed by time, to
 * showData as its second argument with null as the first. The layout, a default step count of 3
 * and period type 1 are supplied through overrides.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import com.xiaomi.wearable.fitness.getter.daily.report.BaseReport;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wearable.fitness.model.daily.stress.summary.bean.ManualStressSummary;
import app.fitness.daily.cache.StressRecordEntry;
import app.fitness.daily.cache.StressEntry2;

public class WeekStressFragment extends BaseStressFragment {

    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        // Summaries are bound first so recordsByTime is complete before showData is reached in
        // bindReports.
        bindSummaries(map);
        bindReports(map);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stress_week;
    }

    @Override
    protected int getDefaultSteps() {
        return 3;
    }

    @Override
    protected int getPeriodType() {
        return 1;
    }

    private void bindReports(Map<FitnessDataKey, List<Object>> reportList) {
        List<Object> reports = reportList.get(FitnessDataKey.StressReport);
        // An empty but non-null list still yields a call with an empty map; only a missing list
        // reaches the else branch and calls showData(null, null).
        if (reports != null) {
            Map<Long, BaseReport> bindData = new HashMap<>();
            for (Object obj : reports) {
                // Each element must be a StressReport or the cast throws; among reports with equal
                // time, the last one in the list is kept.
                BaseReport report = (StressReport) obj;
                bindData.put(report.time, report);
            }
            showData(null, bindData);
        } else if (reports == null || reports.size() == 0) {
            showData(null, null);
        }
    }

    private void bindSummaries(Map<FitnessDataKey, List<Object>> summaryList) {
        List<Object> summaries = summaryList.get(FitnessDataKey.StressReportSummary);
        List<Object> manuals = summaryList.get(FitnessDataKey.NormezoManualStressSummary);

        if (summaries != null) {
            for (Object obj : summaries) {
                // Each summary creates a new item that replaces any item stored earlier under the
                // same time.
                StressEntry2 summary = (StressEntry2) obj;
                StressRecordEntry item = new StressRecordEntry(summary.time, deviceId);
                item.stress = summary;
                recordsByTime.put(summary.time, item);
            }
        }
        // manual measurements are merged into the item of the same time, creating it if missing
        if (manuals != null) {
            for (Object summary : manuals) {
                ManualStressSummary item = (ManualStressSummary) summary;
                // Looking the item up by the manual summary's time lets a week summary and its
                // manual records end up in one item, for example both stored at time T.
                StressRecordEntry vifItem = recordsByTime.get(item.time);
                if (vifItem == null) {
                    vifItem = new StressRecordEntry(item.time, deviceId);
                    recordsByTime.put(item.time, vifItem);
                }
                vifItem.setRecords(item.records);
            }
        }
    }
}
