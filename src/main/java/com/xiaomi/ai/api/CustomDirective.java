/*
 * Defines the ExecuteDeviceSkill instruction payload, which wraps a single Jackson ObjectNode so
 * the directive stays untyped JSON.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Payloads of the "CustomDirective" namespace: a device skill given as free JSON.
 */
public class CustomDirective {

    @NamespaceName(name = "ExecuteDeviceSkill", namespace = "CustomDirective")
    public static class ExecuteDeviceSkill implements InstructionPayload {
        @Required
        private ObjectNode directive;

        @Required
        public ObjectNode getDirective() {
            return directive;
        }

        /**
         * Returns this so the setter can be chained right after construction.
         */
        @Required
        public ExecuteDeviceSkill setDirective(ObjectNode directive) {
            this.directive = directive;
            return this;
        }
    }
}
