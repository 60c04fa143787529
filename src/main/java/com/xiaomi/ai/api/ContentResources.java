/*
 * Groups three field-less instruction payloads under the ContentResources namespace, each told
 * apart only by the name in its @NamespaceName annotation.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "ContentResources" namespace: playing and subscribing to content.
 */
public class ContentResources {
    @NamespaceName(name = "Play", namespace = "ContentResources")
    public static class Play implements InstructionPayload {
    }

    @NamespaceName(name = "Subscribe", namespace = "ContentResources")
    public static class Subscribe implements InstructionPayload {
    }

    /**
     * The annotation spells UnSubscribe with a capital S, exactly as the class name does.
     */
    @NamespaceName(name = "UnSubscribe", namespace = "ContentResources")
    public static class UnSubscribe implements InstructionPayload {
    }
}
