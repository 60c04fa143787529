package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Network kinds reported in the client info.
 */
public class Network {

    public enum NetworkType {
        @JsonEnumDefaultValue
        UNKNOWN,
        WIFI,
        DATA,
        ETHERNET
    }
}
