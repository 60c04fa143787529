/*
 * Pairs a timestamp with a stroke frequency value.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import java.util.Date;

public class Row {

  /**
   * Treated as milliseconds since the epoch, since toString passes it to new Date(long).
   */
  public long time;
  public int strokeFreq;

  public Row(long time, int strokeFreq) {
    this.time = time;
    this.strokeFreq = strokeFreq;
  }

  public int getStrokeFreq() {
    return strokeFreq;
  }

  public long getTime() {
    return time;
  }

  public void setStrokeFreq(int strokeFreq) {
    this.strokeFreq = strokeFreq;
  }

  public void setTime(long time) {
    this.time = time;
  }

  /**
   * Date.toString renders in the default time zone, so the same row prints differently on devices
   * set to different zones.
   */
  @Override
  public String toString() {
    return "{" +
        "time=" + new Date(time).toString() +
        ", strokeFreq=" + strokeFreq +
        '}';
  }
}
