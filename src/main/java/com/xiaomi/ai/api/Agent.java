/*
 * Declares three field-less payload classes, each identified only by its @NamespaceName pair in
 * the Agent namespace. All three implement InstructionPayload rather than EventPayload.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Agent" namespace: the third-party skill agent: queries forwarded to it and its answers.
 */
public class Agent {
    @NamespaceName(name = "Answer", namespace = "Agent")
    public static class Answer implements InstructionPayload {
    }

    @NamespaceName(name = "Forward", namespace = "Agent")
    public static class Forward implements InstructionPayload {
    }

    @NamespaceName(name = "Query", namespace = "Agent")
    public static class Query implements InstructionPayload {
    }
}
