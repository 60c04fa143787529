/*
 * Declares two field-less event payloads that go out through APIUtils.buildEvent; their annotation
 * names alone tell the wake-up and the end of its stream apart.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "SpeechWakeup" namespace: wake-up word audio.
 */
public class SpeechWakeup {
    @NamespaceName(name = "Wakeup", namespace = "SpeechWakeup")
    public static class Wakeup implements EventPayload {
    }

    @NamespaceName(name = "WakeupStreamFinished", namespace = "SpeechWakeup")
    public static class WakeupStreamFinished implements EventPayload {
    }
}
