package app.fitness.query;

import com.xiaomi.wear.common.fitness.data.statistics.StatisticsItem;
import com.xiaomi.wear.common.fitness.data.statistics.StatisticsResult;

import io.reactivex.annotations.b;
import io.reactivex.j;

import java.util.List;

import app.fitness.query.statistics.StatisticsRecord;

/**
 * Each call takes the statistics query described by a StatisticsRecord.
 */
public abstract interface StatisticsService {
    /**
     * Returns the per-item list for the record's types and time range.
     */
    public abstract j<List<StatisticsItem>> fetchStatisticsList(StatisticsRecord record);

    @b
    public abstract j<StatisticsResult> fetchStatistics(StatisticsRecord record);
}
