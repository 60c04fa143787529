/*
 * Holds one record type: a required event name plus an optional JSON object of parameters, built
 * through chained setters.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;

/**
 * Usage records the SDK posts to the track service.
 */
public class TrackLogV3 {

    public static class TrackLog {
        @Required
        private String event;
        /**
         * Stays null unless setParams is called; the ObjectNode is stored by reference, so edits
         * to it after setting still show.
         */
        private ObjectNode params;

        @Required
        public String getEvent() {
            return event;
        }

        @Required
        public TrackLog setEvent(String event) {
            this.event = event;
            return this;
        }

        public ObjectNode getParams() {
            return params;
        }

        public TrackLog setParams(ObjectNode params) {
            this.params = params;
            return this;
        }
    }
}
