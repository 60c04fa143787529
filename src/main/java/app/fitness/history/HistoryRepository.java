/*
 * Abstract base fixing DataRepository's type parameters for history data, so subclasses implement
 * read, insert, update, delete and observe on these types.
 */
package app.fitness.history;

import com.xiaomi.wear.common.fitness.data.DataInsertRequest;

import app.fitness.api.DataRepository;
import app.fitness.request.DataReadRequest;
import app.fitness.request.ReadOptions;
import app.fitness.request.UpdateRequest;
import app.fitness.result.Result;

public abstract class HistoryRepository
    implements
        DataRepository<Result, DataReadRequest, DataInsertRequest, UpdateRequest, ReadOptions> {

}
