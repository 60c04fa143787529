/*
 * Abstract base that adds nothing to DataRepository; it only fixes the type arguments to the
 * session types SessionClient uses.
 */
package app.fitness.session;

import app.fitness.api.DataRepository;
import app.fitness.record.model.ActivityRecord;
import app.fitness.record.model.ActivitySegment;
import app.fitness.record.model.DataBatch;
import app.fitness.record.model.RecordUpdate;

public abstract class SessionSourceBase implements DataRepository<SessionResult, ActivitySegment, DataBatch, RecordUpdate, ActivityRecord> {
}
