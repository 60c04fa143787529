/*
 * Coordinates a primary DataRepository with a merge repository under a ReadPolicy. Reads start in
 * the primary store; when the policy answers REMOTE the merge repository is read, its result goes
 * to the ResultWriter, and a second decision may trigger a fresh primary read. Writes go to the
 * merge repository first, then the same points are marked with mode 2 and inserted into the
 * primary store. Each public operation wraps its await() calls in an RxJava Single or Flowable, so
 * nothing runs until subscription.
 */
package app.fitness.history;

import com.xiaomi.wear.common.fitness.api.policy.ReadEnum;
import com.xiaomi.wear.common.fitness.api.policy.ReadPolicy;
import com.xiaomi.wear.common.fitness.data.DataInsertRequest;
import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataType;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.fitness.api.DataRepository;
import app.fitness.api.SimpleRepository;
import app.fitness.request.DataReadRequest;
import app.fitness.request.ReadOptions;
import app.fitness.request.UpdateRequest;
import app.fitness.result.Result;

public final class HistoryClient {

    private static final String TAG = "HistoryClient";

    private final DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions> repository;
    /**
     * Consulted only when the policy answers REMOTE, and written first by writeAsync.
     */
    private final SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions> mergeRepository;
    private final ReadPolicy<DataReadRequest, Result> policy;
    private final ResultWriter<Result, DataReadRequest> syncCallback;

    public HistoryClient(
            DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions> repository,
            SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions> mergeRepository,
            ReadPolicy<DataReadRequest, Result> policy,
            ResultWriter<Result, DataReadRequest> syncCallback) {
        this.repository = repository;
        this.mergeRepository = mergeRepository;
        this.policy = policy;
        this.syncCallback = syncCallback;
    }

    /**
     * Returns res unless the policy chain changes it: REMOTE on the local result triggers a merge
     * read, then LOCAL on the merge result triggers a fresh primary read that is returned instead.
     * The merge result is never returned from here; callers see it only through syncCallback.
     */
    private Result mergeWithRemote(DataReadRequest request, Result res) {
        // Local-only requests skip both policy calls and keep the local result.
        boolean shouldRead = !request.isLocalOnly()
                && ReadEnum.REMOTE.equals(policy.decide(request, res, ReadEnum.LOCAL, 0));
        if (shouldRead) {
            Result remote = mergeRepository.read(request).await();
            syncCallback.write(remote, request);
            // Priority 0 passes 0 without the extra query; any other priority costs one limited
            // primary read.
            long latestTime = request.getPriority() == 0
                    ? 0 : fetchLatestTimestamp(request);
            shouldRead = ReadEnum.LOCAL.equals(policy.decide(request, remote, ReadEnum.REMOTE, latestTime));
            if (shouldRead) {
                return repository.read(request).await();
            }
        }

        return res;
    }

    private Result readMerged(DataReadRequest request) {
        Result res = repository.read(request).await();
        return mergeWithRemote(request, res);
    }

    
    /**
     * Mutates the caller's points to mode 2, then inserts into the primary store. A single retry,
     * built with false for the same data types and point lists, happens only when the first insert
     * fails and isIncludeEmpty is set; the outcome is only logged.
     */
    private void updateSyncFlag(DataInsertRequest insertRequest) {
        for(Map.Entry<DataType, List<DataPoint>> e : insertRequest.getBuckets().entrySet()){
            for(DataPoint dp : e.getValue()){
                dp.setMode(2);
            }
        }
        Result syncRes = repository.insert(insertRequest).await();
        if(!syncRes.isSuccess()){
            if(insertRequest.isIncludeEmpty()){
                Timber.tag(TAG).d("force update sync flag fail");
                DataInsertRequest dump =
                        DataInsertRequest.create(false,
                                insertRequest.getBuckets().keySet()
                                        .toArray(new DataType[0]));
                for(List<DataPoint> points : insertRequest.getBuckets().values()){
                    dump.addAll(points);
                }
                syncRes = repository.insert(dump).await();
            }
        }
        Timber.tag(TAG).d("Update sync flag %s", syncRes.isSuccess() ? "success" : "fail");
    }


    /**
     * Reads the primary store from the request's start up to now, limited to one item, and returns
     * that item's end time in milliseconds; for start 1000 and now 9000 the range is 1000 to 9000.
     * Returns 0 when the read is not done or empty.
     */
    private long fetchLatestTimestamp(DataReadRequest request) {
        DataReadRequest lastNReq = new DataReadRequest.Builder(request)
                .setTimeRange(request.getStartTime(TimeUnit.MILLISECONDS), System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .setLimit(1)
                .build();
        Result res = repository.read(lastNReq).await();
        long recordTimeStamp = 0;
        if (res.isDone() && !res.getData().isEmpty()) {
            recordTimeStamp = ((DataPoint) res.getData().get(0)).getEndTime(TimeUnit.MILLISECONDS);
        }
        return recordTimeStamp;
    }

    public Single<Result> insertAsync(DataInsertRequest data) {
        return Single.create((SingleOnSubscribe<Result>) emitter -> {
            Result res = repository.insert(data).await();
            // A disposed subscriber just gets no result; the insert has already completed by this
            // point.
            if(emitter.isDisposed()) {
                return;
            }
            emitter.onSuccess(res);
        });
    }

    public Single<Result> readAsync(DataReadRequest request) {
        return Single.create((SingleOnSubscribe<Result>) emitter -> {
            Result merged = readMerged(request);
            if(emitter.isDisposed()) {
                return;
            }
            emitter.onSuccess(merged);
        });
    }

    public void clearPolicy() {
        policy.reset();
    }

    /**
     * Calls updateSyncFlag whatever the merge result was; subscribers get the merge repository's
     * result, not the local one.
     */
    public Single<Result> writeAsync(DataInsertRequest data) {
        return Single.create((SingleOnSubscribe<Result>) emitter -> {
            Result res = mergeRepository.insert(data).await();
            updateSyncFlag(data);
            if(emitter.isDisposed()) {
                return;
            }
            emitter.onSuccess(res);
        });
    }

    public Flowable<Result> observeAsync(DataReadRequest request) {
        // Created once per observeAsync call, so every subscriber to the returned Flowable shares
        // this counter.
        final AtomicInteger changeTimes = new AtomicInteger();
        return repository.observe(request)
                .map(res -> {
                  // Only the first emission is merged: 0 becomes 1 and merges, the second logs
                  // change times 2, and later ones pass through unchanged.
                  if(changeTimes.get() == 0) {
                      changeTimes.incrementAndGet();
                      return mergeWithRemote(request, res);
                  } else {
                      changeTimes.incrementAndGet();
                      Timber.tag(TAG).d("change times %d", changeTimes.get());
                  }
                  return res;
                });
    }


}
