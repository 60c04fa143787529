/*
 * Declares five empty instruction classes for the Bluetooth namespace, each known only by its
 * @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Bluetooth" namespace: switching Bluetooth and connecting devices.
 */
public class Bluetooth {
    @NamespaceName(name = "Connect", namespace = "Bluetooth")
    public static class Connect implements InstructionPayload {
    }

    @NamespaceName(name = "Disconnect", namespace = "Bluetooth")
    public static class Disconnect implements InstructionPayload {
    }

    @NamespaceName(name = "Switch", namespace = "Bluetooth")
    public static class Switch implements InstructionPayload {
    }

    /**
     * TurnOff and TurnOn share simple names with AutoController classes. Only the namespace string
     * in the annotation sets them apart, so code using both must qualify one.
     */
    @NamespaceName(name = "TurnOff", namespace = "Bluetooth")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "Bluetooth")
    public static class TurnOn implements InstructionPayload {
    }
}
