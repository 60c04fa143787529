/*
 * Wraps an incoming payload with its id and dialog id, taking namespace and name from the
 * payload's NamespaceName annotation; getFullName joins them, so a SetVolume payload gives
 * Speaker.SetVolume.
 */
package com.xiaomi.ai.api.common;

import m4.l.f.a;

/**
 * An instruction from the voice service: a payload under its namespace and name, its id and the
 * dialog it answers.
 */
public class Instruction<T extends InstructionPayload> {
    private final String namespace;
    private final String name;
    private final String id;
    private final a<String> dialog_id;
    private final T payload;

    public Instruction(T payload, String id, String dialogId) {
        NamespaceName nn = payload.getClass().getAnnotation(NamespaceName.class);
        this.namespace = nn.namespace();
        this.name = nn.name();
        this.id = id;
        // A null dialogId is stored as a.c() and any other as a.b(dialogId), so the field is
        // assigned either way.
        this.dialog_id = dialogId == null ? a.<String>c() : a.b(dialogId);
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public a<String> getDialogId() {
        return dialog_id;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFullName() {
        return namespace + "." + name;
    }

    public T getPayload() {
        return payload;
    }
}
