/*
 * Declares InvokeNlpRequest, a holder for one required query string, and eight field-less payload
 * types of the Nlp namespace: five events and three instructions. InvokeNlpRequest has no
 * @NamespaceName and implements no payload interface, so it is a nested value. The empty types are
 * told apart only by their annotation names.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Parts of the "Nlp" namespace that template payloads carry.
 */
public class Nlp {

    public static class InvokeNlpRequest {
        /**
         * The query field starts as null. setQuery stores any string, null or empty included,
         * without checks, and returns this for chaining.
         */
        @Required
        private String query;

        @Required
        public String getQuery() {
            return query;
        }

        @Required
        public InvokeNlpRequest setQuery(String query) {
            this.query = query;
            return this;
        }
    }

    @NamespaceName(name = "AuxiliaryIntention", namespace = "Nlp")
    public static class AuxiliaryIntention implements InstructionPayload {
    }

    @NamespaceName(name = "ConstructRequest", namespace = "Nlp")
    public static class ConstructRequest implements EventPayload {
    }

    /**
     * Request, ConstructRequest and PostBackRequest are separate empty event types; picking one
     * over another changes only which annotation name the object carries.
     */
    @NamespaceName(name = "EventACK", namespace = "Nlp")
    public static class EventACK implements EventPayload {
    }

    @NamespaceName(name = "FinishAnswer", namespace = "Nlp")
    public static class FinishAnswer implements InstructionPayload {
    }

    @NamespaceName(name = "LoadMore", namespace = "Nlp")
    public static class LoadMore implements EventPayload {
    }

    @NamespaceName(name = "PostBackRequest", namespace = "Nlp")
    public static class PostBackRequest implements EventPayload {
    }

    @NamespaceName(name = "Request", namespace = "Nlp")
    public static class Request implements EventPayload {
    }

    /**
     * StartAnswer and FinishAnswer hold no answer text, so each instance carries nothing beyond
     * its type.
     */
    @NamespaceName(name = "StartAnswer", namespace = "Nlp")
    public static class StartAnswer implements InstructionPayload {
    }
}
