/*
 * Immutable width and height pair used as a value. Two instances are equal when both dimensions
 * match, and hashCode combines them so equal sizes hash alike.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference returns true at once. Otherwise obj must be an ImageSize with equal
        // width and then equal height; null fails the instanceof test.
        if (this != obj) {
            if (obj instanceof ImageSize) {
                ImageSize other = (ImageSize) obj;
                boolean matches;
                if (this.width == other.width) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    if (this.height == other.height) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if (matches) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: width 2, height 3 gives 2*31+3 = 65. Different sizes can still collide, e.g.
        // (0,65).
        return this.width * 31 + this.height;
    }

    @Override
    @NotNull
    public String toString() {
        return "ImageSize(width=" + this.width + ", height=" + this.height + ")";
    }
}
