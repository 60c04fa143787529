/*
 * Real-time pace sample: a time and a pace, with cadence and stride optional.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class RtPaceInfo {

  public long time;
  public int pace;
  public int cadence;
  public int stride;

  /**
   * Leaves cadence and stride at 0, so a reader cannot tell an unset value from a measured zero.
   */
  public RtPaceInfo(long time, int pace) {
    this.time = time;
    this.pace = pace;
  }

  public RtPaceInfo(long time, int pace, int cadence, int stride) {
    this.time = time;
    this.pace = pace;
    this.cadence = cadence;
    this.stride = stride;
  }

  public int getCadence() {
    return cadence;
  }

  public int getPace() {
    return pace;
  }

  public int getStride() {
    return stride;
  }
  public long getTime() {
    return time;
  }
  public void setCadence(int cadence) {
    this.cadence = cadence;
  }

  public void setPace(int pace) {
    this.pace = pace;
  }

  public void setStride(int stride) {
    this.stride = stride;
  }

  public void setTime(long time) {
    this.time = time;
  }

  /**
   * Prints only time and pace, so cadence and stride never appear in this output.
   */
  @Override
  public String toString() {
    return "RtPaceInfo{" +
        "time=" + time +
        ", pace=" + pace +
        '}';
  }
}
