/*
 * Declares three empty payloads, each keyed by its @NamespaceName: two channel-change instructions
 * and one TV channel state event.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "ChannelController" namespace: TV and radio channels.
 */
public class ChannelController {
    @NamespaceName(name = "ChangeRadioChannel", namespace = "ChannelController")
    public static class ChangeRadioChannel implements InstructionPayload {
    }

    @NamespaceName(name = "ChangeTVChannel", namespace = "ChannelController")
    public static class ChangeTVChannel implements InstructionPayload {
    }

    /**
     * The only EventPayload here; there is no radio counterpart in this namespace.
     */
    @NamespaceName(name = "TVChannelState", namespace = "ChannelController")
    public static class TVChannelState implements EventPayload {
    }
}
