/*
 * Declares Select, the single payload of the Selector namespace: an instruction with no fields, so
 * it does not name the chosen item itself.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Selector" namespace: choosing one of the items shown.
 */
public class Selector {
    @NamespaceName(name = "Select", namespace = "Selector")
    public static class Select implements InstructionPayload {
    }
}
