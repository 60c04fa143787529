/*
 * Response shapes for a door-lock list: a code, starting at -1, wraps a result holding entries
 * that each have a model, name and pd_id.
 */
package com.xiaomi.miot.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NfcModel {

    public static class DoorLockResponse {
        public int code = -1;

        @SerializedName("result")
        public DoorLockList result;
    }

    public static class DoorLockList {
        @SerializedName("nfc_doorlocks")
        public List<DoorLock> doorLockList;

    }

    public static class DoorLock {
        @SerializedName("model")
        public String model;

        @SerializedName("name")
        public String name;

        @SerializedName("pd_id")
        public String pdId;
    }
}
