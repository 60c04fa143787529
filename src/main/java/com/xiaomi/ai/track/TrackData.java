/*
 * Builds one JSON object per connect. The TrackInfo fields are copied in first, set calls then add
 * or overwrite named values, and addConnectProcess appends steps to the connect_process array.
 * Every method takes the same lock, so writes from several threads do not interleave. toJson still
 * serializes after finishTrack.
 */
package com.xiaomi.ai.track;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.APIUtils;

/**
 * One connect's track record: the session's fixed fields, the named values set while connecting
 * and the connect steps. finishTrack closes it; later sets are ignored.
 */
public class TrackData {
    private final ObjectNode data;
    private final ArrayNode connectProcess;
    private boolean finished;

    public TrackData(TrackInfo info) {
        data = APIUtils.getObjectMapper().createObjectNode();
        if (info != null) {
            // setAll copies the entries at construction, so later TrackInfo puts do not reach this
            // record.
            data.setAll(info.getFields());
        }
        // Created after the info fields, so an info key named connect_process is replaced by this
        // array.
        connectProcess = data.putArray("connect_process");
    }

    public synchronized void set(String name, int value) {
        if (!finished) {
            data.put(name, value);
        }
    }

    public synchronized void set(String name, String value) {
        if (!finished) {
            data.put(name, value);
        }
    }

    public synchronized void setTimestamp(String name, long value) {
        if (!finished) {
            data.put(name, value);
        }
    }

    public synchronized void addConnectProcess(ObjectNode process) {
        if (!finished) {
            connectProcess.add(process);
        }
    }

    public synchronized void finishTrack() {
        finished = true;
    }

    public synchronized String toJson() {
        return data.toString();
    }
}
