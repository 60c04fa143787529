/*
 * Supplies an empty default for SyncListener.onSyncResult, so the call has no effect.
 */
package device.sync;

public final class SyncResultHelper {

    /**
     * SyncListener#onSyncResult 的默认实现，不做任何处理
     */
    public static void dispatchSyncResult(SyncListener listener, int result, boolean updateStatus, Object object) {
    }
}
