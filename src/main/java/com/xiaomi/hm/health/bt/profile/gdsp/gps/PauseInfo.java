/*
 * Describes one pause: its time, an offset, whether it was manual or automatic, and the GPS
 * indices where the pause began and where it resumed. The constructor takes only time and offset;
 * the other fields come through setters.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class PauseInfo {

  /**
   * The type field holds one of these two codes, and a new instance starts as PAUSE_MANUAL.
   */
  public static final int PAUSE_MANUAL = 2;
  public static final int PAUSE_AUTO = 3;
  /**
   * -1 marks a GPS index that has not been set; both indices stay at -1 until their setters run.
   */
  public int gpsPauseIndex = -1;
  public int gpsResumeIndex = -1;
  public int type = PAUSE_MANUAL; // default manual
  public int offset;
  public long time;

  /**
   * Only time and offset are taken here, so type stays PAUSE_MANUAL and both indices stay at -1.
   */
  public PauseInfo(long time, int offset) {
    this.time = time;
    this.offset = offset;
  }

  public int getGpsPauseIndex() {
    return gpsPauseIndex;
  }

  public int getGpsResumeIndex() {
    return gpsResumeIndex;
  }

  public int getOffset() {
    return offset;
  }

  public long getTime() {
    return time;
  }

  public int getType() {
    return type;
  }

  public void setGpsPauseIndex(int gpsPauseIndex) {
    this.gpsPauseIndex = gpsPauseIndex;
  }

  public void setGpsResumeIndex(int gpsResumeIndex) {
    this.gpsResumeIndex = gpsResumeIndex;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "PauseInfo{" +
        "time=" + time +
        ", gpsPauseIndex=" + gpsPauseIndex +
        ", gpsResumeIndex=" + gpsResumeIndex +
        ", type=" + type +
        ", offset=" + offset +
        '}';
  }
}
