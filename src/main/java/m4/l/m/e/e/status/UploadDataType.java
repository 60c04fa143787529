/*
 * Marks ints that hold one of four upload states, from 0 for none to 3 for failed; with no
 * Retention tag it keeps the default class-file retention.
 */
package m4.l.m.e.e.status;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface UploadDataType {
    int STATE_NONE = 0;
    int STATE_PARTIAL = 1;
    int STATE_COMPLETE = 2;
    int STATE_FAILED = 3;
}
