/*
 * Sort order constants, 0 ascending and 1 descending; source retention means the annotation leaves
 * no trace in compiled classes.
 */
package app.fitness.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD,ElementType.METHOD,ElementType.PARAMETER})
public @interface Direction {
    int DIRECTION_ASC = 0;
    int DIRECTION_DESC = 1;
}
