/*
 * Bridges a server value to a client value: the caller delivers through complete, the subclass
 * converts and handles errors, and the optional listener receives the converted value.
 */
package app.task;

import java.util.concurrent.ExecutionException;

/**
 * A result that arrives later, on another thread: complete(value) converts the delivered value and
 * hands it to the listener (when one was given); a failure, also one of the conversion, goes to
 * onError as an ExecutionException.
 */
public abstract class Task<ServerDataType, ClientDataType> {

    public interface Listener<ClientDataType> {
        void onResult(ClientDataType result);
    }

    private final Listener<ClientDataType> listener;

    protected Task(Listener<ClientDataType> listener) {
        this.listener = listener;
    }

    protected abstract ClientDataType convert(ServerDataType result) throws Throwable;

    public abstract void onError(ExecutionException t) throws Exception;

    public final void complete(ServerDataType result) {
        ClientDataType converted;
        try {
            converted = convert(result);
        } catch (Throwable e) {
            // Resolves to the final onError(Throwable), which does the wrapping; the listener is
            // then not called.
            onError(e);
            return;
        }
        // Only the conversion is guarded: an exception thrown by the listener itself reaches
        // whoever called complete.
        if (listener != null) {
            listener.onResult(converted);
        }
    }

    public final void onError(Throwable t) {
        try {
            // An ExecutionException is passed on as is rather than wrapped twice; a checked
            // exception from the subclass handler is rethrown inside a RuntimeException, an
            // unchecked one unchanged.
            onError(t instanceof ExecutionException ? (ExecutionException) t : new ExecutionException(t));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
