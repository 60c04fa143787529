/*
 * Declares seventeen field-less instruction payloads of the PlaybackController namespace, one for
 * each playback action. An instance says which action is meant only through the name in its
 * @NamespaceName annotation. Play shares its simple name with ContentResources.Play, so code using
 * both must qualify them.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "PlaybackController" namespace: media playback control.
 */
public class PlaybackController {
    /**
     * CancelStopAfter and StopAfter are separate types with no timing field, so neither holds a
     * delay or a count.
     */
    @NamespaceName(name = "CancelStopAfter", namespace = "PlaybackController")
    public static class CancelStopAfter implements InstructionPayload {
    }

    @NamespaceName(name = "ContinuePlaying", namespace = "PlaybackController")
    public static class ContinuePlaying implements InstructionPayload {
    }

    @NamespaceName(name = "DeletePlayingHistory", namespace = "PlaybackController")
    public static class DeletePlayingHistory implements InstructionPayload {
    }

    /**
     * FastForward, Rewind and Seek carry no offset or position, so no step size is part of these
     * payloads.
     */
    @NamespaceName(name = "FastForward", namespace = "PlaybackController")
    public static class FastForward implements InstructionPayload {
    }

    @NamespaceName(name = "Next", namespace = "PlaybackController")
    public static class Next implements InstructionPayload {
    }

    @NamespaceName(name = "Pause", namespace = "PlaybackController")
    public static class Pause implements InstructionPayload {
    }

    @NamespaceName(name = "Play", namespace = "PlaybackController")
    public static class Play implements InstructionPayload {
    }

    @NamespaceName(name = "Prev", namespace = "PlaybackController")
    public static class Prev implements InstructionPayload {
    }

    @NamespaceName(name = "Rewind", namespace = "PlaybackController")
    public static class Rewind implements InstructionPayload {
    }

    @NamespaceName(name = "Seek", namespace = "PlaybackController")
    public static class Seek implements InstructionPayload {
    }

    /**
     * SetAudioSource and SetProperty hold no value field, so the instance does not record which
     * source or property is meant.
     */
    @NamespaceName(name = "SetAudioSource", namespace = "PlaybackController")
    public static class SetAudioSource implements InstructionPayload {
    }

    @NamespaceName(name = "SetProperty", namespace = "PlaybackController")
    public static class SetProperty implements InstructionPayload {
    }

    /**
     * SkipEnd, SkipStart and StartOver are distinct empty types whose only difference is the
     * annotation name.
     */
    @NamespaceName(name = "SkipEnd", namespace = "PlaybackController")
    public static class SkipEnd implements InstructionPayload {
    }

    @NamespaceName(name = "SkipStart", namespace = "PlaybackController")
    public static class SkipStart implements InstructionPayload {
    }

    @NamespaceName(name = "StartOver", namespace = "PlaybackController")
    public static class StartOver implements InstructionPayload {
    }

    /**
     * Stop and Pause are also separate types; nothing in either records whether playback can
     * resume.
     */
    @NamespaceName(name = "Stop", namespace = "PlaybackController")
    public static class Stop implements InstructionPayload {
    }

    @NamespaceName(name = "StopAfter", namespace = "PlaybackController")
    public static class StopAfter implements InstructionPayload {
    }
}
