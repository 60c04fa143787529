/*
 * Immutable value pairing a position with an id. It offers copy and componentN accessors, and
 * equality, hashing and toString based on both fields. getPos/component1 and getId/component2
 * return the same fields.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunInfo {
    private final int funPos;
    private final int funId;

    @NotNull
    public final FunInfo copy(int funPos, int funId) {
        return new FunInfo(funPos, funId);
    }


    public FunInfo(int funPos, int funId) {
        this.funPos = funPos;
        this.funId = funId;
    }

    public final int component1() {
        return this.funPos;
    }

    public final int component2() {
        return this.funId;
    }

    public final int getId() {
        return this.funId;
    }

    public final int getPos() {
        return this.funPos;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Equal only to another FunInfo with the same position and id; null or other types give
        // false.
        if (this != o) {
            if (o instanceof FunInfo) {
                FunInfo other = (FunInfo)o;
                if (this.funPos == other.funPos && this.funId == other.funId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields; e.g. funPos 2, funId 5 gives 2*31+5 = 67, so swapped values
        // usually differ.
        return this.funPos * 31 + this.funId;
    }

    @Override
    @NotNull
    public String toString() {
        return "FunInfo(funPos=" + this.funPos + ", funId=" + this.funId + ")";
    }

    /**
     * Mask bit 1 replaces funPos with the original's, and bit 2 does the same for funId. For
     * example, mask 1 with funId 9 copies the original position and id 9.
     */
    public static FunInfo copy$default(FunInfo funInfo, int funPos, int funId, int mask, Object unused) {
        if ((mask & 1) != 0) {
            funPos = funInfo.funPos;
        }

        if ((mask & 2) != 0) {
            funId = funInfo.funId;
        }

        return funInfo.copy(funPos, funId);
    }
}
