/*
 * Declares NetworkType, which Settings.ClientInfo.setNetwork takes, and three field-less
 * instruction payloads of the Network namespace, each known only by its @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Network kinds reported in the client info.
 */
public class Network {

    public enum NetworkType {
        /**
         * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is on, an
         * unrecognised network string reads as UNKNOWN instead of raising an error.
         */
        @JsonEnumDefaultValue
        UNKNOWN,
        WIFI,
        DATA,
        ETHERNET
    }

    @NamespaceName(name = "Switch", namespace = "Network")
    public static class Switch implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOff", namespace = "Network")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "Network")
    public static class TurnOn implements InstructionPayload {
    }
}
