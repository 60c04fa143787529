/*
 * Declares Operate, the only payload of the MiotController namespace: an instruction with no
 * fields, known solely by its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "MiotController" namespace: smart-home device operations.
 */
public class MiotController {
    @NamespaceName(name = "Operate", namespace = "MiotController")
    public static class Operate implements InstructionPayload {
    }
}
