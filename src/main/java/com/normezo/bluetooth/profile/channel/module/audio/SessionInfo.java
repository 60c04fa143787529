/*
 * Immutable holder of an audio session's id, codec and sample rate, all fixed at construction.
 */
package com.normezo.bluetooth.profile.channel.module.audio;

/** An audio session the band opens: its id and the codec and sample rate of the audio it sends. */
public class SessionInfo {
    public final int sessionId;
    public final int codec;
    public final int sampleRate;

    public SessionInfo(int sessionId, int codec, int sampleRate) {
        this.sessionId = sessionId;
        this.codec = codec;
        this.sampleRate = sampleRate;
    }
}
