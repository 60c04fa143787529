/*
 * Holds an immutable remainder and index plus a mutable floor, with value equality over all three
 * fields.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 计算楼层高度结果
 */
public final class NumbersWithRemainder {
    public int floor;
    public final float remainder;
    public final int index;

    public NumbersWithRemainder(int floor, float remainder, int index) {
        this.floor = floor;
        this.remainder = remainder;
        this.index = index;
    }

    public final int getFloor() {
        return this.floor;
    }

    /**
     * Changing floor changes equals and hashCode, so don't mutate an instance while it is a key in
     * a hash-based collection.
     */
    public final void setFloor(int floor) {
        this.floor = floor;
    }

    public final int getIndex() {
        return this.index;
    }

    public final float getRemainder() {
        return this.remainder;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof NumbersWithRemainder) {
                NumbersWithRemainder that = (NumbersWithRemainder)other;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // matches floatToIntBits in hashCode.
                if (this.floor != that.floor || Float.compare(this.remainder, that.remainder) != 0 || this.index != that.index) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash. For example, floor 1, remainder 0.0f (bits 0) and index 2
        // give (1*31+0)*31+2 = 963.
        int result = this.floor;
        result = result * 31 + Float.floatToIntBits(this.remainder);
        result = result * 31 + this.index;
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "NumbersWithRemainder(floor=" + this.floor + ", remainder=" + this.remainder + ", index=" + this.index + ")";
    }
}
