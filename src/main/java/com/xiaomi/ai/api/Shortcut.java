/*
 * Declares two field-less payloads of one namespace: GetCoverInfo, an event payload that APIUtils
 * wraps in an Event to send, and Skill, an instruction payload that arrives inside an Instruction.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Shortcut" namespace: voice shortcuts.
 */
public class Shortcut {
    @NamespaceName(name = "GetCoverInfo", namespace = "Shortcut")
    public static class GetCoverInfo implements EventPayload {
    }

    @NamespaceName(name = "Skill", namespace = "Shortcut")
    public static class Skill implements InstructionPayload {
    }
}
