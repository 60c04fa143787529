/*
 * Defines RequestControl, an event payload holding a list of RequestControlType values, next to
 * two empty instruction payloads, Group and InstructionControl.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.InstructionPayload;

import java.util.List;

/**
 * Context payloads of the "Execution" namespace: which stages of a request the service skips.
 */
public class Execution {

    public enum RequestControlType {
        /**
         * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is enabled,
         * unrecognised strings read as UNKNOWN instead of failing. Its id of -1 lies outside the
         * ids 0 and up of the real stages.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TTS(0),
        NLP(1);

        /**
         * getId returns the number fixed for each constant: TTS is 0, NLP is 1 and UNKNOWN is -1.
         */
        private int id;

        RequestControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "RequestControl", namespace = "Execution")
    public static class RequestControl implements EventPayload {
        /**
         * This field stays null until setDisabled runs. The setter keeps the caller's list
         * reference, so later changes to that list change this payload.
         */
        private List<RequestControlType> disabled;

        public List<RequestControlType> getDisabled() {
            return disabled;
        }

        public RequestControl setDisabled(List<RequestControlType> disabled) {
            this.disabled = disabled;
            return this;
        }
    }

    @NamespaceName(name = "Group", namespace = "Execution")
    public static class Group implements InstructionPayload {
    }

    @NamespaceName(name = "InstructionControl", namespace = "Execution")
    public static class InstructionControl implements InstructionPayload {
    }
}
