/*
 * Immutable value pairing a sport type with a status, compared and hashed by both fields.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 運動信息
 */
public final class SportTypeItem {

    /**
     * 運動種類
     */
    public final int type;

    /**
     * 運動状態
     *
     */
    public final int status;

    public SportTypeItem(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final int getType() {
        return type;
    }

    /**
     * Two items are equal when they are the same reference or when type and status both match.
     * null fails the instanceof check and returns false.
     */
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof SportTypeItem) {
                SportTypeItem other = (SportTypeItem)o;
                if (this.type == other.type && this.status == other.status) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Consistent with equals: for type 2 and status 3 the result is 2*31+3 = 65. Overflow simply
     * wraps.
     */
    public int hashCode() {
        return this.type * 31 + this.status;
    }

    @NotNull
    public String toString() {
        return "SportTypeItem(type=" + this.type + ", status=" + this.status + ")";
    }
}
