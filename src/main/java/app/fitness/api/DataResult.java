/*
 * Result contract whose item list may be null; ResultChecks treats null as empty.
 */
package app.fitness.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface DataResult<T> {

    boolean hasData();

    @Nullable List<T> getItems();

    Throwable getError();

    boolean isSuccess();

}
