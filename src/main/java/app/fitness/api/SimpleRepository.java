/*
 * Repository contract with read, insert and delete, lacking DataRepository's update and observe.
 */
package app.fitness.api;

public interface SimpleRepository<Result, ReadRequest, InsertData, DeleteRequest> {

    Result read(ReadRequest request);

    Result insert(InsertData data);

    Result delete(DeleteRequest request);

}
