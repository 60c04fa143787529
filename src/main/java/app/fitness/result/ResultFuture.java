/*
 * Implements Result as a one-shot holder whose await blocks until setProfile or setError counts
 * down a single-use latch, or one minute passes. Success is a separate flag: setSuccess and the
 * constructor set it without releasing the latch, and a non-null error forces it to false.
 */
package app.fitness.result;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataInsertRequest;
import com.xiaomi.wear.common.fitness.data.DataType;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResultFuture implements Result {
    private CountDownLatch latch = new CountDownLatch(1);
    private boolean success;
    private DataInsertRequest profile;
    private Throwable error;

    public ResultFuture() {
    }

    public ResultFuture(boolean success) {
        this.success = success;
    }

    public void setProfile(DataInsertRequest profile) {
        this.profile = profile;
        releaseLatch();
    }

    public void setError(Throwable error) {
        this.error = error;
        if (error != null) {
            this.success = false;
        }
        releaseLatch();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isDone() {
        // Tests for a stored profile, not for the latch, so a result released only by setError is
        // not done.
        return ResultUtils.hasProfile(this);
    }

    @Override
    public ResultFuture await() {
        try {
            // Returns this after release, timeout or interruption alike, without saying which;
            // callers check isDone or getError.
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // do nothing
        }
        return this;
    }

    private DataType firstDataType() {
        // Uses whichever key the bucket map's key set yields first.
        Iterator<DataType> iterator = profile.getBuckets().keySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        } else {
            return null;
        }
    }

    @Deprecated
    @Nullable
    @Override
    public List<DataPoint> getData() {
        // Null when no profile is set; otherwise the list stored under the first bucket key.
        return profile == null ? null : profile.getBucket(firstDataType());
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Nullable
    @Override
    public DataInsertRequest getProfile() {
        return profile;
    }

    public void releaseLatch() {
        latch.countDown();
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
