/*
 * Abstract base for history stores that offer only read and insert: delete always throws
 * UnsupportedOperationException, so callers must not route deletes here.
 */
package app.fitness.history;

import com.xiaomi.wear.common.fitness.data.DataInsertRequest;

import app.fitness.api.SimpleRepository;
import app.fitness.request.DataReadRequest;
import app.fitness.request.ReadOptions;
import app.fitness.result.Result;

public abstract class HistoryBaseRepository
        implements SimpleRepository<Result, DataReadRequest, DataInsertRequest, ReadOptions> {

    @Override
    public Result delete(ReadOptions options) {
        throw new UnsupportedOperationException("Un support delete for history");
    }
}
