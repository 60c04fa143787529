/*
 * Holds one unit of work for DataLayerTaskManager: its type, input data, callback and whether it
 * runs directly, plus a result slot. Tasks are made only through the Builder, whose build() calls
 * the private constructor; afterwards only the result can change, written by the manager just
 * before it posts the success message.
 */
package app.wearos;

import org.jetbrains.annotations.NotNull;

public class DataLayerTask {

    private int type;
    /**
     * 是否直接执行，否则在worker线程中执行
     */
    private boolean direct;
    private Object data;
    private ResultCallback callback;
    /**
     * Stays null until the manager stores a value; the main-thread handler hands whatever is here
     * to onSuccess, so it must be set before the success message is posted.
     */
    private Object result;

    private DataLayerTask(boolean direct, int type, Object data, @NotNull ResultCallback callback) {
        this.data = data;
        this.type = type;
        this.callback = callback;
        this.direct = direct;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getData() {
        return data;
    }

    public Object getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    boolean isDirect() {
        return direct;
    }

    /**
     * Used only to label log lines; type 0 from a Builder without setType, and
     * TASK_BATCH_SET_NOTICE, both give TYPE_TASK_UNKNOWN.
     */
    String getTypeName() {
        switch (this.type) {
            case TaskType.TASK_TRANSFER_FILE:
                return "TYPE_TASK_TRANSFER_FILE";
            case TaskType.TASK_INSTALL_APK:
                return "TYPE_TASK_INSTALL_APK";
            case TaskType.TASK_REMOVE_WATCH_FACE:
                return "TYPE_TASK_REMOVE_WATCH_FACE";
            case TaskType.TASK_SET_NOTICE:
                return "TYPE_TASK_SET_NOTICE";
            case TaskType.TASK_GET_NOTICES:
                return "TYPE_TASK_GET_NOTICES";
            case TaskType.TASK_UNBIND:
                return "TYPE_TASK_UNBIND";
            case TaskType.TASK_CONNECT:
                return "TYPE_TASK_CONNECT";
            default:
                return "TYPE_TASK_UNKNOWN";
        }
    }

    public static class Builder {
        private int type;
        /**
         * Defaults to false, so a task built without setDirect goes to the worker thread and
         * bindAndRun.
         */
        private boolean direct = false;
        private Object data;
        private ResultCallback callback;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        Builder setDirect(boolean direct) {
            this.direct = direct;
            return this;
        }

        public DataLayerTask build() {
            return new DataLayerTask(this.direct, this.type, this.data, this.callback);
        }
    }
}
