/*
 * Declares three field-less payloads of one namespace: OperatedQuery goes out as an event, while
 * SetLanguage and UnsupportedLanguage arrive as instructions.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "SpeechSettings" namespace: the recognition language.
 */
public class SpeechSettings {
    @NamespaceName(name = "OperatedQuery", namespace = "SpeechSettings")
    public static class OperatedQuery implements EventPayload {
    }

    @NamespaceName(name = "SetLanguage", namespace = "SpeechSettings")
    public static class SetLanguage implements InstructionPayload {
    }

    /**
     * No fields, so nothing about the language itself is read from this instruction.
     */
    @NamespaceName(name = "UnsupportedLanguage", namespace = "SpeechSettings")
    public static class UnsupportedLanguage implements InstructionPayload {
    }
}
