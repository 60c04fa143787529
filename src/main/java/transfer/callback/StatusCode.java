/*
 * Source-only int codes passed to SendCallback.onError; the dispatcher turns CODE_OK into
 * onComplete instead.
 */
package transfer.callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态码定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StatusCode {
    /**
     * 成功
     */
    int CODE_OK = 0;

    /**
     * 进度中
     */
    int CODE_PROGRESS = 1;

    /**
     * 发送失败
     */
    int CODE_SEND_FAILED = 2;

    /**
     * 超时
     */
    int CODE_TIMEOUT = 3;

    /**
     * Used when a segment queue empties early.
     */
    int CODE_UNKNOWN = -1;

}
