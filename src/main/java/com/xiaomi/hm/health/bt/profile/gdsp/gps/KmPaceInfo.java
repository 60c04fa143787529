/*
 * Kilometre pace entry that extends PaceInfo with daily performance, te and speed values, all
 * changed only through setters.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class KmPaceInfo extends PaceInfo {

  /**
   * Starts at 0x7f rather than 0 and keeps that value until setDailyPerformance is called.
   */
  public int dailyPerformance = 0x7f;
  public int te;
  public float speed;

  /**
   * Always passes type 0 (TYPE_KM), so isKmPaceInfo returns true for every instance.
   */
  public KmPaceInfo(int index, int pace, GpsPoint gpsPoint, int gpsIndex) {
    super(index, pace, 0, gpsPoint, gpsIndex);
  }

  public int getDailyPerformance() {
    return dailyPerformance;
  }

  public float getSpeed() {
    return speed;
  }

  public int getTe() {
    return te;
  }

  public void setDailyPerformance(int dailyPerformance) {
    this.dailyPerformance = dailyPerformance;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public void setTe(int te) {
    this.te = te;
  }
}
