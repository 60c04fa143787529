/*
 * Holds the payloads of the recognition namespace: field-less event markers for stream and
 * voiceprint steps, plus instructions, one of which carries recognition results as a list of text
 * items. PostBack is the one piece that travels both ways, since Recognize sends it and
 * ExpectSpeech receives it through fields of the same type and key. Data classes chain their
 * setters and are read by Jackson through their fields.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

/**
 * Payloads of the "SpeechRecognizer" namespace: recognition requests and results.
 */
public class SpeechRecognizer {

    /**
     * Holds one required string, domain; it travels as the post_back value of Recognize and
     * ExpectSpeech.
     */
    public static class PostBack {
        @Required
        private String domain;

        @Required
        public String getDomain() {
            return domain;
        }

        @Required
        public PostBack setDomain(String domain) {
            this.domain = domain;
            return this;
        }
    }

    @NamespaceName(name = "Recognize", namespace = "SpeechRecognizer")
    public static class Recognize implements EventPayload {
        /**
         * Starts as a.c(); setPostBack wraps the given PostBack with a.b, and the getter returns
         * the wrapper rather than the PostBack.
         */
        private a<PostBack> post_back = a.c();

        public a<PostBack> getPostBack() {
            return post_back;
        }

        public Recognize setPostBack(PostBack post_back) {
            this.post_back = a.b(post_back);
            return this;
        }
    }

    @NamespaceName(name = "RecognizeStreamFinished", namespace = "SpeechRecognizer")
    public static class RecognizeStreamFinished implements EventPayload {
    }

    public static class RecognizeResultItem {
        @Required
        private String text;

        /**
         * Jackson uses this no-argument constructor when reading JSON, then fills the field
         * directly.
         */
        public RecognizeResultItem() {
        }

        public RecognizeResultItem(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public RecognizeResultItem setText(String text) {
            this.text = text;
            return this;
        }
    }

    @NamespaceName(name = "RecognizeResult", namespace = "SpeechRecognizer")
    public static class RecognizeResult implements InstructionPayload {
        /**
         * The key is is_final from the field name; the mapper ignores isFinal because it reads
         * fields only.
         */
        @Required
        private boolean is_final;
        @Required
        private List<RecognizeResultItem> results;

        public RecognizeResult() {
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through getResults; a
         * null list stays null.
         */
        public RecognizeResult(boolean is_final, List<RecognizeResultItem> results) {
            this.is_final = is_final;
            this.results = results;
        }

        @Required
        public boolean isFinal() {
            return is_final;
        }

        @Required
        public RecognizeResult setIsFinal(boolean is_final) {
            this.is_final = is_final;
            return this;
        }

        @Required
        public List<RecognizeResultItem> getResults() {
            return results;
        }

        @Required
        public RecognizeResult setResults(List<RecognizeResultItem> results) {
            this.results = results;
            return this;
        }
    }

    @NamespaceName(name = "StopCapture", namespace = "SpeechRecognizer")
    public static class StopCapture implements InstructionPayload {
    }

    @NamespaceName(name = "ExpectSpeech", namespace = "SpeechRecognizer")
    public static class ExpectSpeech implements InstructionPayload {
        /**
         * Same PostBack type and post_back key as Recognize, so one PostBack object fits either
         * payload.
         */
        private a<PostBack> post_back = a.c();

        public a<PostBack> getPostBack() {
            return post_back;
        }

        public ExpectSpeech setPostBack(PostBack post_back) {
            this.post_back = a.b(post_back);
            return this;
        }
    }

    /**
     * Shares its simple name with WeChat.Cancel; only the annotation namespace separates them on
     * the wire, so code naming both must qualify the outer class.
     */
    @NamespaceName(name = "Cancel", namespace = "SpeechRecognizer")
    public static class Cancel implements EventPayload {
    }

    @NamespaceName(name = "RecognizeState", namespace = "SpeechRecognizer")
    public static class RecognizeState implements EventPayload {
    }

    @NamespaceName(name = "RecognizeStreamStarted", namespace = "SpeechRecognizer")
    public static class RecognizeStreamStarted implements EventPayload {
    }

    /**
     * The voiceprint events, like the stream markers above, carry no fields; the annotation alone
     * tells which one was sent.
     */
    @NamespaceName(name = "RecognizeVoiceprint", namespace = "SpeechRecognizer")
    public static class RecognizeVoiceprint implements EventPayload {
    }

    @NamespaceName(name = "RegisterVoiceprint", namespace = "SpeechRecognizer")
    public static class RegisterVoiceprint implements EventPayload {
    }

    @NamespaceName(name = "VoiceprintIdle", namespace = "SpeechRecognizer")
    public static class VoiceprintIdle implements EventPayload {
    }

    @NamespaceName(name = "VoiceprintRecognizeResult", namespace = "SpeechRecognizer")
    public static class VoiceprintRecognizeResult implements EventPayload {
    }

    @NamespaceName(name = "VoiceprintRegistrationResult", namespace = "SpeechRecognizer")
    public static class VoiceprintRegistrationResult implements EventPayload {
    }

    @NamespaceName(name = "VoiceprintRegistrationStep", namespace = "SpeechRecognizer")
    public static class VoiceprintRegistrationStep implements EventPayload {
    }
}
