/*
 * Declares Enter, the Scene namespace's only payload: a field-less instruction identified by its
 * @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Scene" namespace: entering a scene.
 */
public class Scene {
    @NamespaceName(name = "Enter", namespace = "Scene")
    public static class Enter implements InstructionPayload {
    }
}
