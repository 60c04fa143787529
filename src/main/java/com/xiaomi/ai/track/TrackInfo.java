/*
 * Collects string fields in one ObjectNode; putting a key again overwrites it, and TrackData
 * copies the entries when a record is created.
 */
package com.xiaomi.ai.track;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.APIUtils;

/**
 * The fixed fields every track record of a session carries (device, app, session ids...).
 */
public class TrackInfo {
    private final ObjectNode fields = APIUtils.getObjectMapper().createObjectNode();

    public TrackInfo put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    ObjectNode getFields() {
        return fields;
    }
}
