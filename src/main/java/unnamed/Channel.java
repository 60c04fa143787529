package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Channel {
   boolean isReady();

   /**
    * Tells whether this channel accepts the given packet; the packet must not be null.
    */
   boolean supports(@NotNull ChannelPacket packet);

   boolean init();

   boolean deInit();
}
