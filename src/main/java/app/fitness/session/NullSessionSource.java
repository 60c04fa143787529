/*
 * Implements the simple repository so that delete, read and insert each ignore their argument and
 * return null instead of a SessionResult.
 */
package app.fitness.session;

import app.fitness.api.SimpleRepository;
import app.fitness.record.model.ActivityRecord;
import app.fitness.record.model.ActivitySegment;
import app.fitness.record.model.DataBatch;

public class NullSessionSource implements SimpleRepository<SessionResult, ActivitySegment, DataBatch, ActivityRecord> {
    @Override
    public SessionResult delete(ActivityRecord request) {
        // Callers must check for null before calling await on what these methods return.
        return null;
    }

    @Override
    public SessionResult read(ActivitySegment request) {
        return null;
    }

    @Override
    public SessionResult insert(DataBatch source) {
        return null;
    }
}
