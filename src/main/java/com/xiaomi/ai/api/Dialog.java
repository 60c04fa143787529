/*
 * Declares the Dialog namespace's payload types: nine instruction payloads and one event payload.
 * None of them has fields, so each is identified solely by the name and namespace in its
 * @NamespaceName annotation, and that name matches the class name in every case here.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.EventPayload;

/**
 * Payloads of the "Dialog" namespace.
 */
public class Dialog {

    @NamespaceName(name = "Finish", namespace = "Dialog")
    public static class Finish implements InstructionPayload {
    }

    @NamespaceName(name = "CacheInstructions", namespace = "Dialog")
    public static class CacheInstructions implements InstructionPayload {
    }

    /**
     * This is the only event payload in the namespace; every other type here implements
     * InstructionPayload, so check the interface before reusing a type.
     */
    @NamespaceName(name = "DialogState", namespace = "Dialog")
    public static class DialogState implements EventPayload {
    }

    /**
     * The continuous-dialog types come in separate Enter, Exit, TurnOn and TurnOff forms. Each is
     * an independent empty type, so no field or state links one to another.
     */
    @NamespaceName(name = "EnterTemporaryContinuousDialog", namespace = "Dialog")
    public static class EnterTemporaryContinuousDialog implements InstructionPayload {
    }

    @NamespaceName(name = "ExitContinuousDialog", namespace = "Dialog")
    public static class ExitContinuousDialog implements InstructionPayload {
    }

    /**
     * ExitMultipleTurn and MultipleTurnInProgress are also unrelated empty types; only their
     * annotation names differ.
     */
    @NamespaceName(name = "ExitMultipleTurn", namespace = "Dialog")
    public static class ExitMultipleTurn implements InstructionPayload {
    }

    @NamespaceName(name = "JudgeFinish", namespace = "Dialog")
    public static class JudgeFinish implements InstructionPayload {
    }

    @NamespaceName(name = "MultipleTurnInProgress", namespace = "Dialog")
    public static class MultipleTurnInProgress implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOffContinuousDialog", namespace = "Dialog")
    public static class TurnOffContinuousDialog implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOnContinuousDialog", namespace = "Dialog")
    public static class TurnOnContinuousDialog implements InstructionPayload {
    }
}
