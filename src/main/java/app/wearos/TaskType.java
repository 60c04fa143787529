/*
 * Source-only int constants for task types; 1 to 5 go through bindAndRun, 9 to 11 through
 * dispatchTask.
 */
package app.wearos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface TaskType {

    int TASK_CONNECT = 1;
    int TASK_UNBIND = 2;
    int TASK_GET_NOTICES = 3;
    // 设置通知栏
    int TASK_SET_NOTICE = 4;
    int TASK_BATCH_SET_NOTICE = 5;

    int TASK_INSTALL_APK = 9;
    int TASK_REMOVE_WATCH_FACE = 10;
    int TASK_TRANSFER_FILE = 11;
}
