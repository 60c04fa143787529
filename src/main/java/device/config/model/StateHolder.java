/*
 * Holds one device-state snapshot: a Serializable payload plus connected and synced flags, each
 * set independently without checks. A new instance reports a null payload and false for both
 * flags, and DeviceModel2.fetchInfo emits this type.
 */
package device.config.model;

import java.io.Serializable;

/**
 * 设备状态数据存储对象
 */

public class StateHolder
{
  private Serializable payload;
  private boolean connected;
  private boolean synced;

  public Serializable getPayload() {
    return payload;
  }

  /**
   * 保存存储的custom payload
   */
  public void setPayload(Serializable payload)
  {
    this.payload = payload;
  }

  /**
   * 保存当前设备是否连接
   */
  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  /**
   * 保存同步状态
   */
  public void setSynced(boolean synced) {
    this.synced = synced;
  }

  /**
   * 获取当前设备是否连接
   */
  public boolean isConnected()
  {
    return connected;
  }

  /**
   * 当前设备是否已同步
   */
  public boolean isSynced()
  {
    return synced;
  }
}
