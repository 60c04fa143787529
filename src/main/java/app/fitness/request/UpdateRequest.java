/*
 * Collects field changes, as a map of named values, for the record identified by a read request's
 * key.
 */
package app.fitness.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UpdateRequest {
    private final Map<String, Object> params = new HashMap<>();

    private String key;

    private UpdateRequest(DataReadRequest request) {
        // Accepts only a request whose isDeleted returns true, that is one built with
        // setSyncEnabled(true); any other request makes construction throw
        // IllegalArgumentException.
        if (!request.isDeleted()) {
            throw new IllegalArgumentException("Can not update because read request need update is false");
        }
        key = request.getKey();
    }

    public static UpdateRequest of(DataReadRequest request) {
        return new UpdateRequest(request);
    }

    public String getKey() {
        return key;
    }

    public UpdateRequest setSyncFlag(int syncFlag) {
        params.put("syncFlag", syncFlag);
        return this;
    }

    public UpdateRequest setDeleted(boolean isDeleted) {
        params.put("isDeleted", isDeleted);
        return this;
    }

    public Map<String, Object> getParams() {
        // Returns a read-only view, so values put by later setter calls still show through it.
        return Collections.unmodifiableMap(params);
    }
}
