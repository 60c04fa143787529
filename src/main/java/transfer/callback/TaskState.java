package transfer.callback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于指示大信息任务状态的自定义注解.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskState {
    /**
     * 默认状态
     */
    int STATE_IDLE = 0;

    /**
     * 发送中
     */
    int STATE_SENDING = 1;

    /**
     * 完成
     */
    int STATE_DONE = 2;

    /**
     * 失败
     */
    int STATE_FAILED = 3;
}
