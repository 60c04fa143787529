/*
 * Holds the synthesis payloads: Speak, the only one with data, carries a required text;
 * FinishSpeakStream arrives as an instruction and Synthesize goes out as an event, both without
 * fields.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;

/**
 * Payloads of the "SpeechSynthesizer" namespace.
 */
public class SpeechSynthesizer {

    @NamespaceName(name = "Speak", namespace = "SpeechSynthesizer")
    public static class Speak implements InstructionPayload {
        @Required
        private String text;

        /**
         * Jackson needs this no-argument constructor to read Speak from JSON; Speak(String) is for
         * building one in code.
         */
        public Speak() {
        }

        public Speak(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Speak setText(String text) {
            this.text = text;
            return this;
        }
    }

    @NamespaceName(name = "FinishSpeakStream", namespace = "SpeechSynthesizer")
    public static class FinishSpeakStream implements InstructionPayload {
    }

    @NamespaceName(name = "Synthesize", namespace = "SpeechSynthesizer")
    public static class Synthesize implements EventPayload {
    }
}
