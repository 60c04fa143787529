package app.fitness.api;

import io.reactivex.Flowable;

/**
 * Read, insert, update and delete each return one Result; observe wraps Result in a Flowable.
 */
public interface DataRepository<Result, ReadRequest, InsertData, BatchUpdate, DeleteRequest> {

    Result read(ReadRequest request);

    Result insert(InsertData data);

    Result update(BatchUpdate data);

    Result delete(DeleteRequest request);

    Flowable<Result> observe(ReadRequest request);

}
