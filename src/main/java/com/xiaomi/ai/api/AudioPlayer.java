package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.Required;

/**
 * Parts of the "AudioPlayer" namespace that template payloads carry.
 */
public class AudioPlayer {

    public enum PlayBehavior {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        REPLACE_ALL(0),
        APPEND(1),
        INSERT_FRONT(2);

        private int id;

        PlayBehavior(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class Stream {
        @Required
        private String url;

        @Required
        public String getUrl() {
            return url;
        }

        @Required
        public Stream setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
