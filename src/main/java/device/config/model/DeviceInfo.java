/*
 * Caches one device's details around the server-side Device record. Getters read through that
 * record and fall back to null, "" or -1 without it, and a one-hour timer marks when a refresh is
 * due.
 */
package device.config.model;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.api.model.DeviceModel;

public class DeviceInfo
{

  public DeviceModel.Device device;
  public int productIndex = -1;
  /**
   * getMac and getModel below read device.mac and device.model, not these fields.
   */
  public String mac;
  public String model;
  // Reported by the device itself once connected.
  public String firmwareVersion;
  public int battery;

  // refresh interval 1 hour
  private static final long REFRESH_INTERVAL_MS = 1 * 3600 * 1000;
  private long lastRefreshTime = 0;

  /**
   * True before the first markRefreshed, because lastRefreshTime starts at 0. It is true again
   * once 3,600,000 ms of elapsedRealtime have passed, a clock that wall-clock changes do not move.
   */
  public boolean isRefreshDue() {
    return lastRefreshTime == 0 || (SystemClock.elapsedRealtime() - lastRefreshTime) >= REFRESH_INTERVAL_MS;
  }

  public void markRefreshed() {
    lastRefreshTime = SystemClock.elapsedRealtime();
  }

  public String getDid()
  {
    return device != null ? device.did : null;
  }

  public String getMac()
  {
    return device != null ? device.mac : null;
  }

  public String getModel()
  {
    return device != null ? device.model : null;
  }

  public String getName()
  {
    return device != null ? device.name : "";
  }

  public String getNodeId()
  {
    return device != null ? device.getNodeId() : null;
  }

  public int getProductId()
  {
    return device != null ? device.productId : -1;
  }

  @NonNull
  @Override
  public String toString()
  {
    if (device == null) {
      return "";
    }
    return "name:" + device.name + "\n" + "did:" + device.did + "\n" + "mac:" + device.mac + "\n"
        + "nodeId:" + device.getNodeId();
  }
}
