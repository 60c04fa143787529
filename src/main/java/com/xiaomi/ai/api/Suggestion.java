/*
 * Declares field-less payloads of one namespace: the fetch, info and upload classes implement
 * EventPayload and go out as events, while RichSkillSuggestion and ShowContextSuggestions
 * implement InstructionPayload and arrive as instructions.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Suggestion" namespace: query suggestions.
 */
public class Suggestion {
    @NamespaceName(name = "FetchContextSuggestions", namespace = "Suggestion")
    public static class FetchContextSuggestions implements EventPayload {
    }

    @NamespaceName(name = "RichSkillSuggestion", namespace = "Suggestion")
    public static class RichSkillSuggestion implements InstructionPayload {
    }

    /**
     * Differs from RichSkillSuggestion only in direction: this one is an event, that one an
     * instruction.
     */
    @NamespaceName(name = "RichSkillSuggestionInfo", namespace = "Suggestion")
    public static class RichSkillSuggestionInfo implements EventPayload {
    }

    @NamespaceName(name = "ShowContextSuggestions", namespace = "Suggestion")
    public static class ShowContextSuggestions implements InstructionPayload {
    }

    @NamespaceName(name = "UploadExposeQueries", namespace = "Suggestion")
    public static class UploadExposeQueries implements EventPayload {
    }
}
