package app.wearos;

/**
 * Both methods are called on the main thread, through DataLayerTaskManager's handler.
 */
public interface ResultCallback<T> {
    /**
     * 成功回调结果
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 失败回调
     *
     * @param errorCode see {@link DataLayerTaskManager#ERROR_TIMEOUT} more error
     */
    void onError(int errorCode);
}
