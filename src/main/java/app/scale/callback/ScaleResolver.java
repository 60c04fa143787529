/*
 * Maps a position to a scaled value, a non-null label and an index offset, and can be reset.
 */
package app.scale.callback;

import org.jetbrains.annotations.NotNull;

public interface ScaleResolver {

    int getScaledValue(int position);

    @NotNull
    String getLabel(int position);

    int getIndexOffset(int position);

    void reset();
}
