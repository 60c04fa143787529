/*
 * Declares the reactive contract for statistics queries: a caller passes a StatisticsRecord with
 * types, time range and user, and gets back an RxJava Flowable of either an item list or one
 * result.
 */
package app.fitness.query;

import com.xiaomi.wear.common.fitness.data.statistics.StatisticsItem;
import com.xiaomi.wear.common.fitness.data.statistics.StatisticsResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;

import java.util.List;

import app.fitness.query.statistics.StatisticsRecord;

public abstract interface StatisticsService {
    public abstract Flowable<List<StatisticsItem>> fetchStatisticsList(StatisticsRecord record);

    @NonNull
    public abstract Flowable<StatisticsResult> fetchStatistics(StatisticsRecord record);
}
