/*
 * Declares two empty event payloads for the BuiltinSkills namespace.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "BuiltinSkills" namespace: the skills the client prefers and its translation settings.
 */
public class BuiltinSkills {
    @NamespaceName(name = "PreferredSkills", namespace = "BuiltinSkills")
    public static class PreferredSkills implements EventPayload {
    }

    /**
     * The annotation name contains a dot, Translation.Settings, while the class name drops it, so
     * the two spellings must be changed together.
     */
    @NamespaceName(name = "Translation.Settings", namespace = "BuiltinSkills")
    public static class TranslationSettings implements EventPayload {
    }
}
