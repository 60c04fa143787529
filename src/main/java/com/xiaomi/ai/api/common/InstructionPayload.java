package com.xiaomi.ai.api.common;

/**
 * Payload of an instruction sent by the voice service.
 */
public interface InstructionPayload {
}
