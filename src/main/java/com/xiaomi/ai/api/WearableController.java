/*
 * Declares field-less payloads of one namespace: CheckStatus and PropertyResults go out as events,
 * while Execute, SetProperty and Switch arrive as instructions.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "WearableController" namespace: wearable device properties and switches.
 */
public class WearableController {
    @NamespaceName(name = "CheckStatus", namespace = "WearableController")
    public static class CheckStatus implements EventPayload {
    }

    @NamespaceName(name = "Execute", namespace = "WearableController")
    public static class Execute implements InstructionPayload {
    }

    @NamespaceName(name = "PropertyResults", namespace = "WearableController")
    public static class PropertyResults implements EventPayload {
    }

    /**
     * Unlike Sys.SetProperty, this one has no name or value fields, and the two share a simple
     * name, so qualify the outer class.
     */
    @NamespaceName(name = "SetProperty", namespace = "WearableController")
    public static class SetProperty implements InstructionPayload {
    }

    @NamespaceName(name = "Switch", namespace = "WearableController")
    public static class Switch implements InstructionPayload {
    }
}
