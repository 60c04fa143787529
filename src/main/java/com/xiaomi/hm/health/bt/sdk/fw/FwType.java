/*
 * Maps each upgrade file kind to its server code and back; both lookups scan values() in
 * declaration order and return null when nothing matches, so callers must handle null.
 */
package com.xiaomi.hm.health.bt.sdk.fw;

/**
 * Kinds of file in a band upgrade, with the code the update server uses for each.
 */
public enum FwType {
    FIRMWARE(0), FONT(1), RESOURCE_COMPRESS(2), RESOURCE_BASE(3), FIRMWARE_GPS(4);

    private final int code;

    FwType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type with this code, or null. */
    public static FwType get(int code) {
        for (FwType type : values()) {
            // Codes are unique, so the first match is the only one: 4 gives FIRMWARE_GPS, while 5
            // gives null.
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    /** The type of a band transfer file (same name), or null for a file kind the server has no code for. */
    public static FwType get(unnamed.DfuFileType type) {
        for (FwType fwType : values()) {
            // Names must match exactly, case included; a null type fails every test and so yields
            // null.
            if (type != null && fwType.name().equals(type.name())) {
                return fwType;
            }
        }
        return null;
    }
}
