package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Channel {
   boolean isReady();

   /**
    * Registers the listener for what the channel receives; the listener must not be null.
    */
   boolean registerCallback(@NotNull ConnectionCallbacks.DataListener callback);

   boolean init();

   boolean deInit();
}
