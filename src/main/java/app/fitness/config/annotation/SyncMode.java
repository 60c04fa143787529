/*
 * Sync progress states 0 to 5, from none through pending and running to done, failed or cancelled,
 * usable on fields, methods and parameters with source retention only.
 */
package app.fitness.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface SyncMode {
    int SYNC_NONE = 0;
    int SYNC_PENDING = 1;
    int SYNC_RUNNING = 2;
    int SYNC_DONE = 3;
    int SYNC_FAILED = 4;
    int SYNC_CANCELLED = 5;
}
