/*
 * Holds one report reference and returns it unchanged. The Nullable annotations tell callers and
 * static checkers that it may be null and must be checked before use.
 */
package wearable.fitness.rate.chart.data.source.adapter;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;

/**
 * The day's heart-rate report as a rate chart reads it beside the day's samples; the report is
 * null for a manual reading.
 */
public class HeartRateRateSource {
    @Nullable
    private final HeartRateReport report;

    public HeartRateRateSource(@Nullable HeartRateReport report) {
        this.report = report;
    }

    @Nullable
    public HeartRateReport getReport() {
        return report;
    }
}
