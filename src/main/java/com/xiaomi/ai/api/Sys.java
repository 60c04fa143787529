package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Payloads of the "System" namespace (named Sys beside java.lang.System).
 */
public class Sys {

    @NamespaceName(name = "SetProperty", namespace = "System")
    public static class SetProperty implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String value;

        @Required
        public String getName() {
            return name;
        }

        @Required
        public SetProperty setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getValue() {
            return value;
        }

        @Required
        public SetProperty setValue(String value) {
            this.value = value;
            return this;
        }
    }

    @NamespaceName(name = "TruncationNotification", namespace = "System")
    public static class TruncationNotification implements InstructionPayload {
    }
}
