/*
 * Drives HistoryClient.readAsync with hand-made repositories and a read policy whose answers come
 * from queues. The local repository returns its queued results in order, and the server returns a
 * fixed or fresh result. The policy hands out one queued decision per call to decide, and the
 * writer lambda records what the client writes locally. Deque.poll returns null once a queue is
 * empty, so a local read beyond those queued returns null and fails the assertSame.
 */
package app.fitness.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.fitness.api.DataRepository;
import app.fitness.api.SimpleRepository;
import app.fitness.request.DataReadRequest;
import app.fitness.request.ReadOptions;
import app.fitness.request.UpdateRequest;
import app.fitness.result.Result;
import app.fitness.result.ResultFuture;

import com.xiaomi.wear.common.fitness.api.policy.ReadEnum;
import com.xiaomi.wear.common.fitness.api.policy.ReadPolicy;
import com.xiaomi.wear.common.fitness.data.DataInsertRequest;
import com.xiaomi.wear.common.fitness.data.DataType;

import io.reactivex.Flowable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A history read: the local result goes to the read policy; when it asks for the server, the
 * server's result is written locally and, if the policy then says LOCAL, the fresh local read is
 * what comes back.
 */
public class HistoryClientTest {

    /**
     * A step-type result for the repositories to hand back. Each call makes a new instance, so
     * assertSame can tell the reads apart.
     */
    private static ResultFuture result() {
        ResultFuture result = new ResultFuture(true);
        result.setProfile(DataInsertRequest.create(false, DataType.TYPE_STEP));
        return result;
    }

    @Test
    public void serverDataIsStoredAndTheFreshLocalReadReturned() {
        // Expected flow: the local read gives firstLocal and the policy says REMOTE. The server's
        // remote result is then written, the policy says LOCAL, and the second local read,
        // secondLocal, is returned.
        ResultFuture firstLocal = result();
        ResultFuture remote = result();
        ResultFuture secondLocal = result();
        Deque<Result> localReads = new ArrayDeque<>(Arrays.asList(firstLocal, secondLocal));
        Deque<ReadEnum> decisions = new ArrayDeque<>(Arrays.asList(ReadEnum.REMOTE, ReadEnum.LOCAL));
        List<Result> written = new ArrayList<>();

        DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions> local =
                new DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions>() {
                    public Result read(DataReadRequest request) { return localReads.poll(); }
                    public Result insert(DataInsertRequest data) { return null; }
                    public Result update(UpdateRequest data) { return null; }
                    public Result delete(ReadOptions request) { return null; }
                    public Flowable<Result> observe(DataReadRequest request) { return null; }
                };
        SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions> server =
                new SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions>() {
                    public Result read(DataReadRequest request) { return remote; }
                    public Result insert(DataInsertRequest data) { return null; }
                    public Result delete(ReadOptions request) { return null; }
                };
        ReadPolicy<DataReadRequest, Result> policy = new ReadPolicy<DataReadRequest, Result>() {
            public ReadEnum getMode() { return ReadEnum.LOCAL; }
            public ReadEnum decide(DataReadRequest request, Result result, ReadEnum defaultEnum, long callTime) { return decisions.poll(); }
            public void reset() { }
        };
        // The last argument is the local writer; here it only records the result it is given, so
        // written shows exactly what was handed over for local storage.
        HistoryClient client = new HistoryClient(local, server, policy, (res, request) -> written.add(res));

        DataReadRequest steps = new DataReadRequest.Builder(DataType.TYPE_STEP, 0)
                .setTimeRange(0, 86_400, TimeUnit.SECONDS).build();
        // blockingGet holds the test thread until the asynchronous read emits its result.
        Result read = client.readAsync(steps).blockingGet();

        assertSame(secondLocal, read);
        // The server result is written exactly once, and firstLocal, which the policy sent on to
        // the server, is not what comes back.
        assertEquals(Arrays.asList(remote), written);
    }

    @Test
    public void priorityReadWithNoStoredPointYetStillReturnsTheFreshLocalRead() {
        ResultFuture secondLocal = result();
        // Three local reads are queued this time, and the test expects the third. With 1 as the
        // builder's second argument and a one-hour range, the client reads locally once more than
        // in the first test.
        Deque<Result> localReads = new ArrayDeque<>(Arrays.asList(result(), result(), secondLocal));
        Deque<ReadEnum> decisions = new ArrayDeque<>(Arrays.asList(ReadEnum.REMOTE, ReadEnum.LOCAL));
        DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions> local =
                new DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions>() {
                    public Result read(DataReadRequest request) { return localReads.poll(); }
                    public Result insert(DataInsertRequest data) { return null; }
                    public Result update(UpdateRequest data) { return null; }
                    public Result delete(ReadOptions request) { return null; }
                    public Flowable<Result> observe(DataReadRequest request) { return null; }
                };
        SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions> server =
                new SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions>() {
                    // Every server read makes a fresh result, so only the local queue decides
                    // which instance comes back.
                    public Result read(DataReadRequest request) { return result(); }
                    public Result insert(DataInsertRequest data) { return null; }
                    public Result delete(ReadOptions request) { return null; }
                };
        ReadPolicy<DataReadRequest, Result> policy = new ReadPolicy<DataReadRequest, Result>() {
            public ReadEnum getMode() { return ReadEnum.LOCAL; }
            public ReadEnum decide(DataReadRequest request, Result result, ReadEnum defaultEnum, long callTime) { return decisions.poll(); }
            public void reset() { }
        };
        // The writer ignores its input; this test checks only which read is returned.
        HistoryClient client = new HistoryClient(local, server, policy, (res, request) -> { });

        DataReadRequest steps = new DataReadRequest.Builder(DataType.TYPE_STEP, 1)
                .setTimeRange(0, 3_600, TimeUnit.SECONDS).build();

        assertSame(secondLocal, client.readAsync(steps).blockingGet());
    }
}
