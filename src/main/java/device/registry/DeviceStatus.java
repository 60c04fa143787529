/*
 * Holds a mutable connection and sync state for one device as one of eight int codes, and
 * @StatusDef lets Android lint check that only those codes are passed in. Each is* method is a
 * plain equality test on the stored code.
 */
package device.registry;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备状态
 */
public class DeviceStatus {

    public static final int STATUS_IDLE = 0x00;//未连接
    public static final int STATUS_CONNECTING = 0x01;//连接中
    public static final int STATUS_CONNECTED = 0x02;//已连接
    public static final int STATUS_READY = 0x03; //已就绪
    public static final int STATUS_PAUSED = 0x04;//已断开
    public static final int STATUS_SYNC_FAILED = 0x05;//同步数据失败
    public static final int STATUS_SYNCING = 0x06;//同步数据中
    public static final int STATUS_SYNCED = 0x07;//同步完成

    /**
     * Source retention means the annotation only serves lint checks and is gone at runtime, so the
     * stored int is not checked when the app runs.
     */
    @IntDef({STATUS_IDLE, STATUS_CONNECTING, STATUS_CONNECTED, STATUS_READY,
        STATUS_PAUSED, STATUS_SYNC_FAILED,STATUS_SYNCING, STATUS_SYNCED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    @StatusDef
    private int status;

    public DeviceStatus(@StatusDef int status) {
        this.status = status;
    }

    /**
     * 获取当前的status
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(@StatusDef int status) {
        this.status = status;
    }

    /**
     * 判断设备当前是否繁忙
     */
    public boolean isBusy() {
        // Connecting, connected and paused count as busy here; ready, idle and the three sync
        // states do not.
        return status == STATUS_CONNECTING || status == STATUS_PAUSED || status == STATUS_CONNECTED;
    }

    /**
     * 判断设备是否连接成功
     */
    public boolean isConnected() {
        return status == STATUS_CONNECTED;
    }

    /**
     * 判断设备是否空闲
     */
    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    /**
     * 判断同步数据是否失败
     */
    public boolean isSyncFailed() {
        return status == STATUS_SYNC_FAILED;
    }

    /**
     * 判断同步数据是否完成
     */
    public boolean isSynced() {
        return status == STATUS_SYNCED;
    }

    /**
     * 判断是否在同步数据
     */
    public boolean isSyncing() {
        return status == STATUS_SYNCING;
    }
}
