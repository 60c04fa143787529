/*
 * Contract for an asynchronous outcome: completion and success flags, a blocking await, an error,
 * and optional data or profile.
 */
package app.fitness.result;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataInsertRequest;

import java.util.List;

public interface Result {
    boolean isDone();

    boolean isSuccess();

    Result await();

    Throwable getError();

    @Deprecated
    @Nullable
    List<DataPoint> getData();

    @Nullable
    DataInsertRequest getProfile();
}
