package com.xiaomi.ai.android.core;

import android.content.Context;

import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.capability.Capability;
import com.xiaomi.ai.android.capability.ErrorCapability;
import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.api.Settings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the voice (AIVS) cloud engine, which can't be had. It signs in through the
 * registered AuthCapability, takes the session's Recognize event and audio, and when the audio
 * ends answers the dialog with the instructions a real session ends with: the recognized text
 * (RecognizeResult), a spoken reply (SpeechSynthesizer.Speak), a toast card and Dialog.Finish.
 * It has no speech recognizer: what was said is given with {@link #hear(String)} (nothing heard
 * gives an empty result and an empty reply); the reply repeats what was heard.
 */
public class Engine {
    private static volatile String nextUtterance = "";

    private final List<Capability> capabilities = new ArrayList<>();
    private final AivsConfig config;
    private final Settings.ClientInfo clientInfo;
    private boolean started;
    private String dialogId;
    private ByteArrayOutputStream audio;

    private final Context context;

    Engine(Context context, AivsConfig config, Settings.ClientInfo clientInfo) {
        this.context = context;
        this.config = config;
        this.clientInfo = clientInfo;
    }

    /**
     * The authType argument is ignored here, and every engine is a CoreEngine; the voice SDK uses
     * authType to choose how the engine authorizes.
     */
    public static Engine create(Context context, AivsConfig config, Settings.ClientInfo clientInfo, int authType) {
        return new CoreEngine(context, config, clientInfo);
    }

    /** What the stand-in hears in the next utterance. */
    public static void hear(String text) {
        nextUtterance = text == null ? "" : text;
    }

    public AivsConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public Settings.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void registerCapability(Capability capability) {
        capabilities.add(capability);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(Class<T> type) {
        for (Capability c : capabilities) {
            if (type.isInstance(c)) {
                return (T) c;
            }
        }
        return null;
    }

    public synchronized boolean start() {
        AuthCapability auth = getCapability(AuthCapability.class);
        String token = auth == null ? null : auth.onGetToken(0, false);
        if (token == null || token.isEmpty()) {
            error(401, "authorization fail");
            return false;
        }
        started = true;
        return true;
    }

    public synchronized boolean postEvent(Event event) {
        if (!started) {
            return false;
        }
        if (event.getPayload() instanceof SpeechRecognizer.Recognize) {
            dialogId = event.getId();
            audio = new ByteArrayOutputStream();
        } else if (event.getPayload() instanceof SpeechRecognizer.RecognizeStreamFinished) {
            finishUtterance();
        }
        return true;
    }

    public synchronized boolean postData(byte[] data, int offset, int length, boolean isFinal) {
        if (!started || audio == null) {
            return false;
        }
        if (data != null && length > 0) {
            audio.write(data, offset, length);
        }
        if (isFinal) {
            finishUtterance();
        }
        return true;
    }

    private void finishUtterance() {
        if (audio == null) {
            return;
        }
        audio = null;
        String text = nextUtterance;
        nextUtterance = "";
        List<SpeechRecognizer.RecognizeResultItem> items = text.isEmpty()
                ? Collections.<SpeechRecognizer.RecognizeResultItem>emptyList()
                : Collections.singletonList(new SpeechRecognizer.RecognizeResultItem(text));
        deliver(new SpeechRecognizer.RecognizeResult(true, items));
        deliver(new SpeechSynthesizer.Speak(text));
        deliver(new Template.Toast(text));
        deliver(new Dialog.Finish());
    }

    private void deliver(InstructionPayload payload) {
        InstructionCapability handler = getCapability(InstructionCapability.class);
        if (handler != null) {
            handler.process(new Instruction<>(payload, UUID.randomUUID().toString(), dialogId));
        }
    }

    private void error(int code, String message) {
        ErrorCapability handler = getCapability(ErrorCapability.class);
        if (handler != null) {
            handler.onError(new AivsError(code, message));
        }
    }

    public synchronized void interrupt() {
        audio = null;
    }

    public synchronized void release() {
        started = false;
        audio = null;
        capabilities.clear();
    }
}
