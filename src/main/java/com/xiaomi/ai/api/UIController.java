/*
 * Declares the field-less payloads of one namespace. Events such as InputText, InputImages,
 * Interaction, Bookmark and State go out through APIUtils.buildEvent, while instructions such as
 * Navigate, SetUIProperties and the two screen projection classes arrive wrapped in Instruction.
 * None carries fields, so which payload was sent is all these classes convey.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "UIController" namespace: the screen: navigation, input, projection and its state.
 */
public class UIController {
    @NamespaceName(name = "AuthorizationUpdated", namespace = "UIController")
    public static class AuthorizationUpdated implements EventPayload {
    }

    @NamespaceName(name = "Bookmark", namespace = "UIController")
    public static class Bookmark implements EventPayload {
    }

    /**
     * Starting and ending projection are two separate instructions; neither holds any field
     * linking it to the other.
     */
    @NamespaceName(name = "EndScreenProjection", namespace = "UIController")
    public static class EndScreenProjection implements InstructionPayload {
    }

    @NamespaceName(name = "InputImages", namespace = "UIController")
    public static class InputImages implements EventPayload {
    }

    @NamespaceName(name = "InputText", namespace = "UIController")
    public static class InputText implements EventPayload {
    }

    @NamespaceName(name = "Interaction", namespace = "UIController")
    public static class Interaction implements EventPayload {
    }

    /**
     * InteractionEntityInfo, InteractionInfo and Interaction are three distinct events with no
     * fields, told apart only by annotation name.
     */
    @NamespaceName(name = "InteractionEntityInfo", namespace = "UIController")
    public static class InteractionEntityInfo implements EventPayload {
    }

    @NamespaceName(name = "InteractionInfo", namespace = "UIController")
    public static class InteractionInfo implements EventPayload {
    }

    @NamespaceName(name = "Navigate", namespace = "UIController")
    public static class Navigate implements InstructionPayload {
    }

    @NamespaceName(name = "SetUIProperties", namespace = "UIController")
    public static class SetUIProperties implements InstructionPayload {
    }

    @NamespaceName(name = "StartScreenProjection", namespace = "UIController")
    public static class StartScreenProjection implements InstructionPayload {
    }

    /**
     * Shares its simple name with TVController.State; the annotation's namespace keeps them apart
     * when sent.
     */
    @NamespaceName(name = "State", namespace = "UIController")
    public static class State implements EventPayload {
    }
}
