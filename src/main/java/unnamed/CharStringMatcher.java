/*
 * Declares one predicate over a character and two non-null strings.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface CharStringMatcher {
    boolean matches(char ch, @NotNull String ignoreCaseSubString, @NotNull String main);
}
