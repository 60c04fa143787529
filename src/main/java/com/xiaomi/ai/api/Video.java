/*
 * Holds two small data types and the field-less payloads of one namespace.
 * ThirdPartyContentProvider and VideoSearchTags carry no annotation and implement neither payload
 * interface, so Event and Instruction cannot wrap them. Events such as CurrentPageState go out
 * through APIUtils.buildEvent, and instructions such as ShowDetailPage arrive in Instruction.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Parts of the "Video" namespace that template payloads carry.
 */
public class Video {

    /**
     * A single required name, set through a chained setter; Jackson fills it through the field
     * using the no-argument constructor Java supplies.
     */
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

    /**
     * Holds one tag string per object, so several tags mean several VideoSearchTags instances.
     */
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

    @NamespaceName(name = "CurrentPageState", namespace = "Video")
    public static class CurrentPageState implements EventPayload {
    }

    @NamespaceName(name = "Disambiguation", namespace = "Video")
    public static class Disambiguation implements InstructionPayload {
    }

    @NamespaceName(name = "DisplayDetails", namespace = "Video")
    public static class DisplayDetails implements InstructionPayload {
    }

    /**
     * SearchHistory and SearchTagsReset are events, while ShowSearchPage is an instruction; all
     * three are field-less.
     */
    @NamespaceName(name = "SearchHistory", namespace = "Video")
    public static class SearchHistory implements EventPayload {
    }

    @NamespaceName(name = "SearchTagsReset", namespace = "Video")
    public static class SearchTagsReset implements EventPayload {
    }

    @NamespaceName(name = "ShowDetailPage", namespace = "Video")
    public static class ShowDetailPage implements InstructionPayload {
    }

    @NamespaceName(name = "ShowSearchPage", namespace = "Video")
    public static class ShowSearchPage implements InstructionPayload {
    }

    @NamespaceName(name = "VideoRecgV0", namespace = "Video")
    public static class VideoRecgV0 implements InstructionPayload {
    }
}
