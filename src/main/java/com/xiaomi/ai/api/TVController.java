/*
 * Declares one incoming instruction, Operate, and one outgoing event, State, both field-less;
 * State shares its simple name with UIController.State, so code using both must qualify it.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "TVController" namespace: TV operations and state.
 */
public class TVController {
    @NamespaceName(name = "Operate", namespace = "TVController")
    public static class Operate implements InstructionPayload {
    }

    @NamespaceName(name = "State", namespace = "TVController")
    public static class State implements EventPayload {
    }
}
