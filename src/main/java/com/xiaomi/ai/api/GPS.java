/*
 * Declares the GPS namespace's three field-less instruction payloads, each known only by its
 * @NamespaceName. Switch shares its simple name with Network.Switch, so code using both needs the
 * qualifier.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "GPS" namespace: switching location on and off.
 */
public class GPS {
    @NamespaceName(name = "Switch", namespace = "GPS")
    public static class Switch implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOff", namespace = "GPS")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "GPS")
    public static class TurnOn implements InstructionPayload {
    }
}
