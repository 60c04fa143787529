/*
 * Declares the field-less payloads of one namespace: Cancel is the one event sent back, and the
 * read, send and update classes are instructions that arrive wrapped in Instruction.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "WeChat" namespace: messages, photos and locations sent through WeChat.
 */
public class WeChat {
    /**
     * Shares its simple name with SpeechRecognizer.Cancel, so code using both must qualify the
     * outer class; the annotation's namespace keeps them apart when sent.
     */
    @NamespaceName(name = "Cancel", namespace = "WeChat")
    public static class Cancel implements EventPayload {
    }

    @NamespaceName(name = "ReadMessage", namespace = "WeChat")
    public static class ReadMessage implements InstructionPayload {
    }

    @NamespaceName(name = "SendLocation", namespace = "WeChat")
    public static class SendLocation implements InstructionPayload {
    }

    @NamespaceName(name = "SendMessage", namespace = "WeChat")
    public static class SendMessage implements InstructionPayload {
    }

    @NamespaceName(name = "SendPhoto", namespace = "WeChat")
    public static class SendPhoto implements InstructionPayload {
    }

    @NamespaceName(name = "SendVoiceMessage", namespace = "WeChat")
    public static class SendVoiceMessage implements InstructionPayload {
    }

    @NamespaceName(name = "UpdateLocal", namespace = "WeChat")
    public static class UpdateLocal implements InstructionPayload {
    }
}
