/*
 * Wraps payloads into Event and Context objects and holds the one Jackson mapper for payload JSON.
 * buildEvent supplies a random id when none is given and adds the given contexts in list order.
 * getObjectMapper returns the shared static instance, so reconfiguring it affects every caller.
 */
package com.xiaomi.ai.api.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.xiaomi.ext.Jdk8Module;

import java.util.List;
import java.util.UUID;

/**
 * Builds events and contexts for the voice service and holds the JSON mapper of its payloads.
 */
public class APIUtils {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
            .registerModule(new Jdk8Module());

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    public static String toJsonString(Object obj) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(obj);
    }

    public static <T extends EventPayload> Event<T> buildEvent(T payload) {
        return buildEvent(payload, null, null);
    }

    public static <T extends EventPayload> Event<T> buildEvent(T payload, List<Context> contexts, String id) {
        // A null id becomes a 36-character hyphenated UUID string; a null context list adds
        // nothing.
        Event<T> event = new Event<>(payload, id != null ? id : UUID.randomUUID().toString());
        if (contexts != null) {
            for (Context context : contexts) {
                event.addContext(context);
            }
        }
        return event;
    }

    public static <T extends EventPayload> Context<T> buildContext(T payload) {
        return new Context<>(payload);
    }

    /**
     * A new random id; without hyphens unless withHyphens is set.
     */
    public static String randomRequestId(boolean withHyphens) {
        String id = UUID.randomUUID().toString();
        // For example, a 36-character UUID with four hyphens becomes 32 hex characters when
        // withHyphens is false.
        return withHyphens ? id : id.replace("-", "");
    }
}
