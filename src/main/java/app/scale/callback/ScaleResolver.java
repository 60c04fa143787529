package app.scale.callback;

import org.jetbrains.annotations.d;

/**
 * Resolves per-position scaled value, label and index offset.
 */
public interface ScaleResolver {

    int getScaledValue(int position);

    @d
    String getLabel(int position);

    int getIndexOffset(int position);

    void reset();
}
