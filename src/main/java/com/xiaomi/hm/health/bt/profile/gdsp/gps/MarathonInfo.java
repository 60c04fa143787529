/*
 * Holds a marathon result: a type fixed at construction, plus distance and time usage that setters
 * fill in later.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class MarathonInfo {

  /**
   * Both distance and timeUsage start at -1 and keep it until their setters run, so -1 marks a
   * value never set.
   */
  public long distance = -1;
  public long timeUsage = -1;
  public int type = -1;

  public MarathonInfo(int type) {
    this.type = type;
  }

  public long getDistance() {
    return distance;
  }

  public long getTimeUsage() {
    return timeUsage;
  }

  public int getType() {
    return type;
  }

  public void setDistance(long distance) {
    this.distance = distance;
  }

  public void setTimeUsage(long timeUsage) {
    this.timeUsage = timeUsage;
  }

  public void setType(int type) {
    this.type = type;
  }
}
