/*
 * Holds the outcome of a session operation: a success flag, an optional list of SessionData and an
 * error, with await blocking on a single-use latch for up to one minute.
 */
package app.fitness.session;

import androidx.annotation.Nullable;

import app.fitness.api.DataResult;
import app.fitness.api.ResultChecks;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SessionResult implements DataResult<SessionData> {
    private CountDownLatch latch = new CountDownLatch(1);
    private boolean success;
    private List<SessionData> sessions;
    private Throwable error;

    public SessionResult() {
    }

    public SessionResult(boolean success) {
        // A successful construction releases the latch at once, so await returns immediately,
        // whereas SessionResult(false) and the no-argument form wait for setError or setSessions.
        this.success = success;
        if (success) {
            releaseLatch();
        }
    }

    public void setError(Throwable error) {
        this.error = error;
        if (error != null) {
            this.success = false;
        }
        // Releases even for a null error, which leaves success unchanged; countDown calls after
        // the count reaches zero do nothing.
        releaseLatch();
    }

    public void setSessions(List<SessionData> sessions) {
        this.sessions = sessions;
        releaseLatch();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean hasData() {
        return ResultChecks.hasItems(this);
    }

    @Nullable
    @Override
    public List<SessionData> getItems() {
        return sessions;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    public SessionResult await() {
        try {
            // Returns this whether the latch was released, timed out or interrupted.
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // do nothing
        }
        return this;
    }

    public void releaseLatch() {
        latch.countDown();
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
