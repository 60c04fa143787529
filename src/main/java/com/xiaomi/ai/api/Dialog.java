package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Dialog" namespace.
 */
public class Dialog {

    @NamespaceName(name = "Finish", namespace = "Dialog")
    public static class Finish implements InstructionPayload {
    }
}
