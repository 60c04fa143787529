/*
 * Priority levels from -1 for unknown up to 4; with no @Target the annotation may mark most
 * declarations.
 */
package app.fitness.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Priority {
    int PRIORITY_UNKNOWN = -1;
    int PRIORITY_LOW = 0;
    int PRIORITY_NORMAL = 1;
    int PRIORITY_HIGH = 2;
    int PRIORITY_URGENT = 3;
    int PRIORITY_MAX = 4;
}
