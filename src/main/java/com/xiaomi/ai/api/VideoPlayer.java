/*
 * Declares the field-less payloads of one namespace: four instructions, LaunchPlayApp, Play,
 * PlayList and PlayMV, arrive wrapped in Instruction, and one event, VideoPlaybackState, goes out
 * through APIUtils.buildEvent.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "VideoPlayer" namespace: video playback.
 */
public class VideoPlayer {
    @NamespaceName(name = "LaunchPlayApp", namespace = "VideoPlayer")
    public static class LaunchPlayApp implements InstructionPayload {
    }

    @NamespaceName(name = "Play", namespace = "VideoPlayer")
    public static class Play implements InstructionPayload {
    }

    @NamespaceName(name = "PlayList", namespace = "VideoPlayer")
    public static class PlayList implements InstructionPayload {
    }

    @NamespaceName(name = "PlayMV", namespace = "VideoPlayer")
    public static class PlayMV implements InstructionPayload {
    }

    /**
     * The only event here; with no fields, it reports a state by its name alone.
     */
    @NamespaceName(name = "VideoPlaybackState", namespace = "VideoPlayer")
    public static class VideoPlaybackState implements EventPayload {
    }
}
