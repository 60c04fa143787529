/*
 * Runs fitness-data queries for a fragment and forwards the outcome to subclass callbacks.
 * queryFitnessData and queryDailyFitness both build a GetFitnessDataParam with a time window in
 * seconds and a zone offset taken from the window start. They then hand it to fetchFitnessData,
 * which subscribes to the repository. Each subscription is held in the shared disposables
 * container, so onPause drops in-flight queries and onDestroy closes the container for good.
 * Results reach onFitnessDataLoaded, while failures are logged and reported through onFetchError.
 */
package com.xiaomi.wearable.data.sportbasic;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

import app.config.mvp.MvpFragment;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import app.fitness.data.FitnessDataRepository;

/**
 * 查询FitnessData
 */

public abstract class BaseFitnessDataFragment<V extends MvpView, P extends BasePresenter>
        extends MvpFragment {

    protected static final int RANGE_LONG = 5;
    protected static final int RANGE_MEDIUM = 3;
    protected static final int RANGE_SHORT = 2;

    /**
     * Cleared on pause, which disposes the current subscriptions but still accepts new ones;
     * disposed on destroy, after which anything added to it is disposed at once.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    private FitnessDataModel.GetFitnessDataParam fitnessParam;

    /**
     * Takes the start time in seconds, passes it on in milliseconds and converts the returned
     * offset back to seconds, so a 28,800,000 ms result becomes 28800.
     */
    private int getTimeZoneOffset(long startTime) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(TimeUnit.SECONDS.toMillis(startTime)));
    }

    private void fetchFitnessData(FitnessDataModel.GetFitnessDataParam param) {
        fitnessParam = param;
        FitnessDataRepository.getInstance().getFitnessData(fitnessParam)
                .subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets onPause and onDestroy cancel the
                        // query before it finishes.
                        disposables.add(d);
                        onFetchComplete();
                    }

                    @Override
                    public void onNext(Map<FitnessDataKey, List<Object>> value) {
                        FitnessLogger.logInfo(getLogTag(),
                                "getFitnessData result");
                        onFitnessDataLoaded(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logError(getLogTag(), "getFitnessData",
                                e);
                        onFetchError();
                    }

                    @Override
                    public void onComplete() {
                        onFetchComplete();
                    }
                });
    }

    /**
     * Uses the concrete subclass's simple name, so log lines identify which screen issued the
     * query.
     */
    private String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void queryFitnessData(String did, String key, String tag, long fromTime, long toTime) {
        fetchFitnessData(new FitnessDataModel.GetFitnessDataParam.Builder().did(did)
                .key(key).tag(tag)
                .timeIntervalInSeconds(fromTime, toTime)
                .timeZoneOffsetInSecond(getTimeZoneOffset(fromTime)).build());
    }

    /**
     * Covers exactly one calendar day, from the start of localDate to the start of the following
     * day, both in seconds, with the "days" tag and the daily goal turned off.
     */
    protected void queryDailyFitness(String did, LocalDate localDate) {
        long startTime = PaceFormatter.dayStartSeconds(localDate);
        long endTime = PaceFormatter.dayStartSeconds(localDate.plusDays(1));
        LocalDate now = LocalDate.now();
        PaceFormatter.daysBetween(localDate, now);
        fetchFitnessData(new FitnessDataModel.GetFitnessDataParam.Builder().did(did).tag("days")
                .getDailyGoal(false).timeIntervalInSeconds(startTime, endTime)
                .timeZoneOffsetInSecond(getTimeZoneOffset(startTime)).build());
    }

    public abstract void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> data);

    public void onFetchComplete() {
    }

    public void onFetchError() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onPause() {
        disposables.clear();
        super.onPause();
    }
}
