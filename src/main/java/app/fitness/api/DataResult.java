package app.fitness.api;

import androidx.annotation.h0;

import java.util.List;

public interface DataResult<T> {

    boolean hasData();

    /**
     * ResultChecks still tests this list for null before using it, so callers should not assume
     * non-null.
     */
    @h0 List<T> getItems();

    Throwable getError();

    boolean isSuccess();

}
