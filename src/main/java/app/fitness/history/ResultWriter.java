/*
 * Receives a result together with the request that produced it.
 */
package app.fitness.history;

public interface ResultWriter<Result, ReadRequest> {

    void write(Result res, ReadRequest request);

}
