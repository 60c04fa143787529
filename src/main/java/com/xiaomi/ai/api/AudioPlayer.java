/*
 * Declares the AudioPlayer payloads. The PlayBehavior enum and the Stream bean hold data, while
 * the playback, favourites and app classes are empty markers named by @NamespaceName.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Parts of the "AudioPlayer" namespace that template payloads carry.
 */
public class AudioPlayer {

    /**
     * Numbered like every enum in these files: UNKNOWN at -1, then REPLACE_ALL 0, APPEND 1 and
     * INSERT_FRONT 2. Jackson can fall back to UNKNOWN for names it does not know.
     */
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

    /**
     * A single required URL with a chaining setter; nothing here checks its form or that it is
     * set.
     */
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

    @NamespaceName(name = "AddToFavorites", namespace = "AudioPlayer")
    public static class AddToFavorites implements InstructionPayload {
    }

    @NamespaceName(name = "CancelFromFavorites", namespace = "AudioPlayer")
    public static class CancelFromFavorites implements InstructionPayload {
    }

    @NamespaceName(name = "Play", namespace = "AudioPlayer")
    public static class Play implements InstructionPayload {
    }

    @NamespaceName(name = "PlayApp", namespace = "AudioPlayer")
    public static class PlayApp implements InstructionPayload {
    }

    @NamespaceName(name = "PlayFavorites", namespace = "AudioPlayer")
    public static class PlayFavorites implements InstructionPayload {
    }

    /**
     * PlaybackState is the only event in this namespace; every other class here is an instruction.
     */
    @NamespaceName(name = "PlaybackState", namespace = "AudioPlayer")
    public static class PlaybackState implements EventPayload {
    }

    @NamespaceName(name = "PlaybackTrack", namespace = "AudioPlayer")
    public static class PlaybackTrack implements InstructionPayload {
    }
}
