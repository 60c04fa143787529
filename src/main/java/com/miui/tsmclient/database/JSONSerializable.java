/*
 * serialize returns the implementer's state as an org.json JSONObject.
 */
package com.miui.tsmclient.database;

import org.json.JSONObject;

/**
 * Data kept as JSON.
 */
public interface JSONSerializable {
    JSONObject serialize();
}
