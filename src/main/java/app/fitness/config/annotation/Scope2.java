/*
 * Int constants for none, day and week scopes, checked only at source level because the annotation
 * is not retained.
 */
package app.fitness.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface Scope2 {
    int SCOPE_NONE = 0;
    int SCOPE_DAY = 1;
    int SCOPE_WEEK = 2;
}
