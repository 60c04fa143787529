/*
 * Gets the band's voice sessions: a start with its VoiceSession, audio byte chunks, then the stop,
 * plus optional control acknowledgements.
 */
package com.xiaomi.hm.health.bt.sdk;

import com.normezo.bluetooth.profile.channel.module.voice.VoiceSession;

public interface IVoiceCallback {
    void onAudioData(byte[] bytes);

    void onStartSession(VoiceSession session);

    void onStopSession();

    /** The band acknowledged a control command. */
    default void onCtrlAck() {
    }
}
