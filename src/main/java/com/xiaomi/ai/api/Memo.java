/*
 * Declares the Memo namespace's seven field-less payloads. Delete and StartMultipleTurn are
 * instructions, and the other five are events. Each is known only by its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Memo" namespace: memos kept by voice.
 */
public class Memo {
    /**
     * Response types such as CreateResponse and DeleteResponse hold no fields, so an instance
     * carries nothing beyond its type.
     */
    @NamespaceName(name = "CreateResponse", namespace = "Memo")
    public static class CreateResponse implements EventPayload {
    }

    @NamespaceName(name = "Delete", namespace = "Memo")
    public static class Delete implements InstructionPayload {
    }

    @NamespaceName(name = "DeleteResponse", namespace = "Memo")
    public static class DeleteResponse implements EventPayload {
    }

    @NamespaceName(name = "GetMore", namespace = "Memo")
    public static class GetMore implements EventPayload {
    }

    /**
     * MultipleTurnStarted and MultipleTurnFinished are events, while StartMultipleTurn below is an
     * instruction, so the shared stem does not imply a shared interface.
     */
    @NamespaceName(name = "MultipleTurnFinished", namespace = "Memo")
    public static class MultipleTurnFinished implements EventPayload {
    }

    @NamespaceName(name = "MultipleTurnStarted", namespace = "Memo")
    public static class MultipleTurnStarted implements EventPayload {
    }

    @NamespaceName(name = "StartMultipleTurn", namespace = "Memo")
    public static class StartMultipleTurn implements InstructionPayload {
    }
}
