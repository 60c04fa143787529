/*
 * Source-only constants for the two send modes: file 0, message 1.
 */
package transfer.callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发送模式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SendMode {
    int MODE_FILE = 0;

    int MODE_MESSAGE = 1;
}
