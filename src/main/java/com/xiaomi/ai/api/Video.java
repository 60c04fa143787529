package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;

/**
 * Parts of the "Video" namespace that template payloads carry.
 */
public class Video {

    public static class ThirdPartyContentProvider {
        @Required
        private String name;

        @Required
        public String getName() {
            return name;
        }

        @Required
        public ThirdPartyContentProvider setName(String name) {
            this.name = name;
            return this;
        }
    }

    public static class VideoSearchTags {
        @Required
        private String tag;

        @Required
        public String getTag() {
            return tag;
        }

        @Required
        public VideoSearchTags setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }
}
