package unnamed;

import kotlin.ReplaceWith;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChannelApi {
    void close();

    void configure(int config, boolean global, @NotNull Function1<? super ChannelResponse, Unit> receipt);

    void setState(int state);

    /**
     * Kotlin deprecation: callers should move to transport().
     */
    @kotlin.Deprecated(message = "Not recommend", replaceWith = @ReplaceWith(expression = "transport()", imports = {}))
    void transport3(@NotNull ChannelRequest message);

    /**
     * Kotlin suspend function seen from Java. It returns the Boolean result or the coroutine
     * suspension marker.
     */
    @Nullable
    Object sendAsync(
            @NotNull ChannelRequest event,
            @NotNull Continuation<? super Boolean> continuation
    );

    void handleEvent(@NotNull Channel2 event);
}
