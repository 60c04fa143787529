package com.xiaomi.ai.api.common;

/**
 * Payload of an event or a context sent to the voice service.
 */
public interface EventPayload {
}
