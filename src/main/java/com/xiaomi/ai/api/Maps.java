package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;

/**
 * Parts of the map namespace that template payloads carry.
 */
public class Maps {

    public static class Busline {
        @Required
        private String name;

        @Required
        public String getName() {
            return name;
        }

        @Required
        public Busline setName(String name) {
            this.name = name;
            return this;
        }
    }
}
