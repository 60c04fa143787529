package transfer.callback;

/**
 * 大信息发送异步回调
 */
public interface SendCallback {

    /**
     * 任务发送出错回调
     */
    void onError(int errCode, String errMsg);

    /**
     * 当前任务发送进度更新回调
     *
     * @param sended 已发送分片数
     * @param size   分片总数
     */
    void onProgress(int sended, int size);

    /**
     * 任务发送完成回调
     */
    void onComplete();
}
