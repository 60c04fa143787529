/*
 * Records one pace split: its index, the pace value, a unit type, and the GPS point and GPS index
 * it lines up with. Subclasses fix the type through the constructor, and no setter changes it
 * afterward.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

public class PaceInfo {

  public static final int TYPE_KM = 0;
  public static final int TYPE_MILE = 1;

  public int index = 0;
  public int pace = 0;
  /**
   * Set once by the constructor: KmPaceInfo passes 0 and MilePaceInfo passes 1.
   */
  public int type = 0;
  public GpsPoint gpsPoint;
  public int gpsIndex;

  public PaceInfo(int index, int pace, int type, GpsPoint gpsPoint,
      int gpsIndex) {
    this.index = index;
    this.pace = pace;
    this.type = type;
    this.gpsPoint = gpsPoint;
    this.gpsIndex = gpsIndex;
  }

  public int getGpsIndex() {
    return gpsIndex;
  }

  public GpsPoint getGpsPoint() {
    return gpsPoint;
  }

  public int getIndex() {
    return index;
  }

  public int getPace() {
    return pace;
  }

  /**
   * Tests only for 0, so any type other than TYPE_KM reads as non-kilometre, not just TYPE_MILE.
   */
  public boolean isKmPaceInfo() {
    return type == TYPE_KM;
  }

  public void setGpsIndex(int gpsIndex) {
    this.gpsIndex = gpsIndex;
  }

  public void setGpsPoint(GpsPoint gpsPoint) {
    this.gpsPoint = gpsPoint;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPace(int pace) {
    this.pace = pace;
  }

  @Override
  public String toString() {
    return "PaceInfo{" +
        "index=" + index +
        ", pace=" + pace +
        ", type=" + type +
        ", gpsPoint=" + gpsPoint +
        ", gpsIndex=" + gpsIndex +
        '}';
  }
}
