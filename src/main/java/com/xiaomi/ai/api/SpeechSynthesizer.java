package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Payloads of the "SpeechSynthesizer" namespace.
 */
public class SpeechSynthesizer {

    @NamespaceName(name = "Speak", namespace = "SpeechSynthesizer")
    public static class Speak implements InstructionPayload {
        @Required
        private String text;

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
}
