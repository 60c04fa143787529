/*
 * Record lifecycle states numbered 0 to 6, new through archived; the annotation is discarded after
 * compilation.
 */
package app.fitness.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Status2 {
    int STATUS_NEW = 0;
    int STATUS_ACTIVE = 1;
    int STATUS_PAUSED = 2;
    int STATUS_STOPPED = 3;
    int STATUS_SYNCED = 4;
    int STATUS_DELETED = 5;
    int STATUS_ARCHIVED = 6;
}
