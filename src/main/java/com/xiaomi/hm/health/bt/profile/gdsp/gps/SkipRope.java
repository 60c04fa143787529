/*
 * One timestamped skip-rope frequency sample, laid out the same way as Row.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import java.util.Date;

public class SkipRope {

  /**
   * Read as epoch milliseconds, since toString turns it into a Date.
   */
  public long time;
  public int skipRopeFreq;

  public SkipRope(long time, int skipRopeFreq) {
    this.time = time;
    this.skipRopeFreq = skipRopeFreq;
  }

  public int getSkipRopeFreq() {
    return skipRopeFreq;
  }

  public long getTime() {
    return time;
  }

  public void setSkipRopeFreq(int skipRopeFreq) {
    this.skipRopeFreq = skipRopeFreq;
  }

  public void setTime(long time) {
    this.time = time;
  }

  /**
   * Formats time with Date.toString, which uses the default time zone, so the output depends on
   * the device's zone setting.
   */
  @Override
  public String toString() {
    return "{" +
        "time=" + new Date(time).toString() +
        ", skipRopeFreq=" + skipRopeFreq +
        '}';
  }
}
