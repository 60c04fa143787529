/*
 * Declares eight field-less payload types of the Phone namespace. All of them except
 * LocalCallingData implement InstructionPayload; LocalCallingData is the one event. Each is
 * identified only by its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Phone" namespace: calls and contacts.
 */
public class Phone {
    @NamespaceName(name = "DialBack", namespace = "Phone")
    public static class DialBack implements InstructionPayload {
    }

    @NamespaceName(name = "HangUp", namespace = "Phone")
    public static class HangUp implements InstructionPayload {
    }

    @NamespaceName(name = "LocalCallingData", namespace = "Phone")
    public static class LocalCallingData implements EventPayload {
    }

    /**
     * MakeCall holds no number or contact field, so an instance says only which action is meant.
     */
    @NamespaceName(name = "MakeCall", namespace = "Phone")
    public static class MakeCall implements InstructionPayload {
    }

    @NamespaceName(name = "PickUp", namespace = "Phone")
    public static class PickUp implements InstructionPayload {
    }

    /**
     * Redial and DialBack are distinct empty types; only their annotation names differ.
     */
    @NamespaceName(name = "Redial", namespace = "Phone")
    public static class Redial implements InstructionPayload {
    }

    @NamespaceName(name = "SetNickname", namespace = "Phone")
    public static class SetNickname implements InstructionPayload {
    }

    @NamespaceName(name = "ShowContacts", namespace = "Phone")
    public static class ShowContacts implements InstructionPayload {
    }
}
