/*
 * Checks that SessionClient.updateSyncFlag reports the local insert's final outcome when that
 * insert finishes on another thread. The local repository's insert starts the store thread and
 * returns an unfinished SessionResult. The store thread waits until the test thread enters
 * TIMED_WAITING, which means it is blocked in a timed wait inside the client. Then it sets success
 * and releases the latch. The assertion passes only if the client waited for the latch instead of
 * reading the result straight away.
 */
package app.fitness.session;

import static org.junit.Assert.assertTrue;

import app.fitness.api.DataRepository;
import app.fitness.api.SimpleRepository;
import app.fitness.record.model.ActivityRecord;
import app.fitness.record.model.ActivitySegment;
import app.fitness.record.model.DataBatch;
import app.fitness.record.model.RecordUpdate;

import com.xiaomi.wear.common.fitness.data.FitnessDataSource;

import io.reactivex.Flowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sync-flag update over a local store that finishes its insert on another thread. */
@RunWith(RobolectricTestRunner.class)
public class SessionClientTest {

    @Test
    public void syncFlagUpdateEmitsTheFinishedInsert() {
        // The test thread is captured so the store thread can watch its state.
        Thread caller = Thread.currentThread();
        SessionResult pending = new SessionResult();
        // The store completes the insert once the caller is waiting for it.
        Thread store = new Thread(() -> {
            // A 10 s cap, so the store thread still finishes if the caller never enters a timed
            // wait.
            long end = System.currentTimeMillis() + 10_000;
            // TIMED_WAITING is set only by waits and sleeps that have a timeout, so this spin ends
            // once the client blocks waiting with a timeout.
            while (caller.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end) {
                Thread.yield();
            }
            // Success is set before the latch is released, so the waiting thread reads true once
            // it wakes.
            pending.setSuccess(true);
            pending.releaseLatch();
        });
        // As a daemon, the thread cannot keep the JVM running after the test ends.
        store.setDaemon(true);

        DataRepository<SessionResult, ActivitySegment, DataBatch, RecordUpdate, ActivityRecord> source =
                new DataRepository<SessionResult, ActivitySegment, DataBatch, RecordUpdate, ActivityRecord>() {
                    public SessionResult read(ActivitySegment request) { return null; }
                    public SessionResult insert(DataBatch data) { return new SessionResult(true); }
                    public SessionResult update(RecordUpdate data) { return new SessionResult(true); }
                    public SessionResult delete(ActivityRecord request) { return null; }
                    public Flowable<SessionResult> observe(ActivitySegment request) { return null; }
                };
        SimpleRepository<SessionResult, ActivitySegment, DataBatch, ActivityRecord> local =
                new SimpleRepository<SessionResult, ActivitySegment, DataBatch, ActivityRecord>() {
                    public SessionResult read(ActivitySegment request) { return null; }
                    // The store thread starts on the first insert call. Since a Thread can be
                    // started only once, a second insert here would throw
                    // IllegalThreadStateException.
                    public SessionResult insert(DataBatch data) { store.start(); return pending; }
                    public SessionResult delete(ActivityRecord request) { return null; }
                };
        // The third argument is null and the callback does nothing.
        SessionClient client = new SessionClient(source, local, null, (res, request) -> { });
        DataBatch batch = new DataBatch.DataBatchBuilder().setSource(new FitnessDataSource("run_1")).build();

        // blockingGet runs the chain on the test thread, and that is the thread the store thread
        // watches for TIMED_WAITING.
        assertTrue(client.updateSyncFlag(batch, 2).map(SessionResult::isSuccess).blockingGet());
    }
}
