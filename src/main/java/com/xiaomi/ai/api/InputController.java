/*
 * Declares SelectInput, the single field-less instruction payload of the InputController
 * namespace, identified only by its @NamespaceName annotation.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "InputController" namespace: choosing an input source.
 */
public class InputController {
    @NamespaceName(name = "SelectInput", namespace = "InputController")
    public static class SelectInput implements InstructionPayload {
    }
}
