/*
 * Passes a value through unchanged as a Task whose input and output types match, and rethrows any
 * ExecutionException given to onError.
 */
package app.task;

import java.util.concurrent.ExecutionException;

public class SimpleValueTask<DataType> extends Task<DataType, DataType> {
    public SimpleValueTask() {
        super(null);
    }

    @Override
    protected DataType convert(DataType result) throws Throwable {
        return result;
    }

    @Override
    public void onError(ExecutionException t) throws Exception {
        throw t;
    }
}
