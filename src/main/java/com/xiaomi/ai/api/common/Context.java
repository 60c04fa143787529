/*
 * Pairs an event payload with the namespace and name read from its NamespaceName annotation; Event
 * collects these alongside its own payload.
 */
package com.xiaomi.ai.api.common;

/**
 * A context travelling with an event: a payload under its namespace and name.
 */
public class Context<T extends EventPayload> {
    private final String namespace;
    private final String name;
    private final T payload;

    public Context(T payload) {
        // A payload class without NamespaceName makes getAnnotation return null and this line
        // throw NullPointerException.
        NamespaceName nn = payload.getClass().getAnnotation(NamespaceName.class);
        this.namespace = nn.namespace();
        this.name = nn.name();
        this.payload = payload;
    }

    public String getFullName() {
        return namespace + "." + name;
    }

    public T getPayload() {
        return payload;
    }
}
