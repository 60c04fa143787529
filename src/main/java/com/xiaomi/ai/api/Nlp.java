package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;

/**
 * Parts of the "Nlp" namespace that template payloads carry.
 */
public class Nlp {

    public static class InvokeNlpRequest {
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
}
