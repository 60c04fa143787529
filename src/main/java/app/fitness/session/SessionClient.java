/*
 * Coordinates session reads and writes between a primary DataRepository, a second
 * SimpleRepository, a ReadPolicy and a ResultWriter cache, and exposes them as Single and Flowable
 * streams. Each Single runs its blocking await calls on the thread that subscribes. Reads go to
 * the primary repository first; resolveRead then asks the policy whether to fetch from the second
 * repository, writes that result to the cache, and asks again whether to read the primary once
 * more.
 */
package app.fitness.session;

import app.fitness.api.DataRepository;
import app.fitness.api.SimpleRepository;
import app.fitness.history.ResultWriter;
import app.fitness.record.model.ActivityRecord;
import app.fitness.record.model.ActivitySegment;
import app.fitness.record.model.DataBatch;
import app.fitness.record.model.RecordUpdate;

import com.xiaomi.wear.common.fitness.api.policy.ReadEnum;
import com.xiaomi.wear.common.fitness.api.policy.ReadPolicy;
import com.xiaomi.wear.common.fitness.data.DataPoint;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionClient {
    private static final String TAG = "SessionClient";

    private final DataRepository<SessionResult, ActivitySegment, DataBatch, RecordUpdate, ActivityRecord> sessionSource;
    private final SimpleRepository<SessionResult, ActivitySegment, DataBatch, ActivityRecord> localStore;
    private final ReadPolicy<ActivitySegment, SessionResult> readPolicy;
    private final ResultWriter<SessionResult, ActivitySegment> cache;

    public SessionClient(DataRepository<SessionResult, ActivitySegment, DataBatch, RecordUpdate, ActivityRecord> sessionSource,
                         SimpleRepository<SessionResult, ActivitySegment, DataBatch, ActivityRecord> localStore,
                         ReadPolicy<ActivitySegment, SessionResult> readPolicy,
                         ResultWriter<SessionResult, ActivitySegment> cache) {
        this.sessionSource = sessionSource;
        this.localStore = localStore;
        this.readPolicy = readPolicy;
        this.cache = cache;
    }

    /**
     * Tries a targeted update of the sync flag by the batch source's key. Only if that fails does
     * it stamp syncFlag as the mode of every point, in recordsByType and in the header's buckets,
     * set it on the source and insert the whole batch again. The log shows the outcome of
     * whichever call ran last.
     */
    private void forceSyncFlag(DataBatch batch, int syncFlag) {
        RecordUpdate update = RecordUpdate.create(batch.getSource().getKey());
        update.setSyncFlag(syncFlag);

        SessionResult result = sessionSource.update(update).await();
        if (!result.isSuccess()) {
            Timber.tag(TAG).d("force update sync flag fail");
            // The SparseArray is walked by position with valueAt, since its keys need not be
            // contiguous.
            for (int index = 0; index < batch.getRecordsByType().size(); index++) {
                List<DataPoint> points = batch.getRecordsByType().valueAt(index);
                for (DataPoint point : points) {
                    point.setMode(syncFlag);
                }
            }
            if (batch.getHeader() != null) {
                for (List<DataPoint> points : batch.getHeader().getBuckets().values()) {
                    for (DataPoint point : points) {
                        point.setMode(syncFlag);
                    }
                }
            }
            batch.getSource().setSyncFlag(syncFlag);
            result = sessionSource.insert(batch).await();
        }
        Timber.tag(TAG).d("Update sync flag %s", result.isSuccess() ? "success" : "fail");
    }

    private SessionResult readLocal(ActivitySegment request) {
        SessionResult candidate = sessionSource.read(request).await();
        return resolveRead(request, candidate);
    }

    private SessionResult resolveRead(ActivitySegment request, SessionResult candidate) {
        // Auto-paused requests bypass the policy and get the primary result unchanged.
        if (request.isAutoPaused()) {
            return candidate;
        }
        // The first decision passes LOCAL with a metric of 0; any answer but REMOTE keeps the
        // primary result.
        ReadEnum decision = readPolicy.decide(request, candidate, ReadEnum.LOCAL, 0);
        if (!ReadEnum.REMOTE.equals(decision)) {
            return candidate;
        }

        SessionResult remote = localStore.read(request).await();
        // The second repository's result goes only to the cache and is never returned directly.
        cache.write(remote, request);

        long metric = getElapsedMillis(request);
        ReadEnum retry = readPolicy.decide(request, remote, ReadEnum.REMOTE, metric);
        // Only a second LOCAL decision triggers a fresh primary read; any other answer returns the
        // first candidate.
        if (ReadEnum.LOCAL.equals(retry)) {
            return sessionSource.read(request).await();
        }
        return candidate;
    }

    private long getElapsedMillis(ActivitySegment request) {
        // Probes from the request's start to now with a lap count of 1, and returns the end time
        // in milliseconds of the first session found, or 0 when none is; the value is a timestamp,
        // not a duration.
        ActivitySegment probe = new ActivitySegment.ActivitySegmentBuilder(request)
                .setTimeRange(request.getStartTime(TimeUnit.MILLISECONDS),
                        System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .setLapCount(1)
                .build();
        SessionResult response = sessionSource.read(probe).await();
        if (response.hasData()) {
            return response.getItems().get(0).getSource().getEndTime(TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    public Single<SessionResult> getSession(DataBatch batch) {
        return Single.create((SingleOnSubscribe<SessionResult>) emitter -> {
            // Inserts the batch into the primary repository and emits that insert's result; if the
            // subscriber disposed meanwhile, the insert has still happened and the result is
            // dropped.
            SessionResult result = sessionSource.insert(batch).await();
            if (!emitter.isDisposed()) {
                emitter.onSuccess(result);
            }
        });
    }

    public Single<SessionResult> updateSyncFlag(DataBatch batch, int syncFlag) {
        return Single.create((SingleOnSubscribe<SessionResult>) emitter -> {
            // The emitted result is this insert into the second repository; the outcome of
            // forceSyncFlag on the primary is only logged.
            SessionResult result = localStore.insert(batch).await();
            forceSyncFlag(batch, syncFlag);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(result);
            }
        });
    }

    public Single<SessionResult> readSession(ActivitySegment request) {
        return Single.create((SingleOnSubscribe<SessionResult>) emitter -> {
            SessionResult result = readLocal(request);
            if (!emitter.isDisposed()) {
                emitter.onSuccess(result);
            }
        });
    }

    public void clear() {
        readPolicy.reset();
    }

    public Flowable<SessionResult> observeSession(ActivitySegment request) {
        // Created once per call, so every subscriber to the returned Flowable shares it: only the
        // first emission across all of them goes through resolveRead, which blocks inside map, and
        // later emissions pass through with the count logged.
        AtomicInteger changeTimes = new AtomicInteger();
        return sessionSource.observe(request).map(sessionResult -> {
            if (changeTimes.get() == 0) {
                changeTimes.incrementAndGet();
                return resolveRead(request, sessionResult);
            } else {
                changeTimes.incrementAndGet();
                Timber.tag(TAG).d("change times %d", changeTimes.get());
                return sessionResult;
            }
        });
    }
}
