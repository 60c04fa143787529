/*
 * Declares the NFC namespace's two field-less instruction payloads, identified by @NamespaceName,
 * which share simple names with classes in other namespaces.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "NFC" namespace: switching NFC.
 */
public class NFC {
    @NamespaceName(name = "TurnOff", namespace = "NFC")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "NFC")
    public static class TurnOn implements InstructionPayload {
    }
}
