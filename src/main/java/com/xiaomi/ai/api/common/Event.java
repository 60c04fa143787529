/*
 * Reads namespace and name from the payload's annotation once in the constructor and keeps them
 * with the id; contexts are added afterwards through addContext, as APIUtils.buildEvent does.
 */
package com.xiaomi.ai.api.common;

import java.util.ArrayList;
import java.util.List;

/**
 * An event sent to the voice service: a payload under its namespace and name, an id, and the
 * contexts that go with it.
 */
public class Event<T extends EventPayload> {
    private final String namespace;
    private final String name;
    private final String id;
    private final T payload;
    private final List<Context> context = new ArrayList<>();

    public Event(T payload, String id) {
        // The annotation is not inherited, so a subclass of an annotated payload needs its own
        // NamespaceName or this throws NullPointerException.
        NamespaceName nn = payload.getClass().getAnnotation(NamespaceName.class);
        this.namespace = nn.namespace();
        this.name = nn.name();
        this.id = id;
        this.payload = payload;
    }

    public String getId() {
        return id;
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

    /**
     * Returns the live list, so adding to it has the same effect as addContext.
     */
    public List<Context> getContext() {
        return context;
    }

    public void addContext(Context ctx) {
        context.add(ctx);
    }
}
