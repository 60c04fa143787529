/*
 * Declares Execute, the sole payload of the Personalize namespace: an instruction with no fields,
 * recognised only through its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Personalize" namespace: personalised commands.
 */
public class Personalize {
    @NamespaceName(name = "Execute", namespace = "Personalize")
    public static class Execute implements InstructionPayload {
    }
}
