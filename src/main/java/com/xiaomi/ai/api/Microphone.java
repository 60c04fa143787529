/*
 * Declares the Microphone namespace's two field-less instructions. Their simple names also appear
 * in GPS, NFC, Network and Maps, so references need the Microphone qualifier.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "Microphone" namespace: switching the microphone.
 */
public class Microphone {
    @NamespaceName(name = "TurnOff", namespace = "Microphone")
    public static class TurnOff implements InstructionPayload {
    }

    @NamespaceName(name = "TurnOn", namespace = "Microphone")
    public static class TurnOn implements InstructionPayload {
    }
}
