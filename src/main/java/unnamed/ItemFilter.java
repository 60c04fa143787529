/*
 * Predicate deciding whether a given AdvData item is accepted.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ItemFilter {
    boolean accept(@NotNull AdvData advData);
}
